/*
 * Builds chapter serials such as 1.2.3 or 第一章 from per-level ChapterFormat entries. The chapter
 * overload of getChapterSerial gets the chapter's sibling order from ChapterOrderUtil and recurses
 * up through its ancestors to build the parent serial. It keeps that parent serial as a prefix
 * only when isCascade allows it for the parent's level. The level overload then writes this
 * level's number and joins the last appendParentLevel parent parts. getChapterDefOrder applies the
 * same counting to chapter definitions instead of chapters.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qms.common.util.ChapterFormatManager;

import java.util.List;

/**
 * 章节编号。
 * <p>
 * 每一级的格式 (ChapterFormat)：mode 为编号样式（0 不编号，1 为 1,2,3，2 为 a,b,c，3 为 一,二,三），
 * startMode 为起始号，beforFormat 和 afterFormat 为前后缀（如"第"、"章"），
 * appendParentLevel 为包含的上级编号的级数。有前后缀的编号不作为下级编号的前缀。
 * 例如默认格式下第一章第二节的第三小节为 1.2.3。
 */
public class ChapterSerialUtil {

	/**
	 * Indexed by digit value, for toChinese.
	 */
	private static final char[] DIGITS = { '零', '一', '二', '三', '四', '五', '六', '七', '八', '九' };

	/**
	 * 某一级的编号
	 * 
	 * @param level 级别，从1起
	 * @param order 在同级中的序号，从1起
	 * @param parentStr 上级编号，顶级或上级编号不作前缀时为 null
	 * @param formats 各级格式，为 null 时按默认格式
	 * @return 编号，该级不编号时为 null
	 */
	public static String getChapterSerial(int level, int order, String parentStr, List<ChapterFormat> formats) {
		ChapterFormat format = getFormat(level, formats);
		if (format == null) {
			// With no format for the level, the default is an Arabic number joined to any parent
			// serial by a dot; e.g. parent "1.2" and order 3 give "1.2.3".
			return (parentStr == null || parentStr.equals("") ? "" : parentStr + ".") + order;
		}
		// A positive startMode shifts numbering so the first chapter gets startMode; e.g.
		// startMode 3 and order 2 give value 4. Zero or less leaves order unchanged.
		String self = getNumber(format.getMode(), format.getStartMode() > 0 ? format.getStartMode() + order - 1 : order);
		// Null from getNumber (mode 0 or unknown) means this level shows no number, so no affixes
		// or parent parts are added.
		if (self == null) {
			return null;
		}
		if (format.getBeforFormat() != null) {
			self = format.getBeforFormat() + self;
		}
		if (format.getAfterFormat() != null) {
			self = self + format.getAfterFormat();
		}
		int parents = format.getAppendParentLevel() == null ? 0 : format.getAppendParentLevel().intValue();
		if (parentStr == null || parentStr.equals("") || parents <= 0) {
			return self;
		}
		// 只取最近的 parents 级上级编号
		String[] parts = parentStr.split("\\.");
		StringBuilder result = new StringBuilder();
		for (int i = Math.max(0, parts.length - parents); i < parts.length; i++) {
			result.append(parts[i]).append('.');
		}
		return result.append(self).toString();
	}

	/**
	 * 该级编号是否作为下级编号的前缀：该级编号不带前后缀，且下一级包含上级编号
	 */
	public static boolean isCascade(int level, List<ChapterFormat> formats) {
		ChapterFormat format = getFormat(level, formats);
		ChapterFormat child = getFormat(level + 1, formats);
		// A level with no format behaves like the default, which always cascades.
		if (format == null) {
			return true;
		}
		boolean plain = format.getMode() > 0 && isEmpty(format.getBeforFormat()) && isEmpty(format.getAfterFormat());
		// A missing child format also counts as cascading, which matches the dot-joined default in
		// getChapterSerial.
		return plain && (child == null || (child.getAppendParentLevel() != null && child.getAppendParentLevel() > 0));
	}

	/**
	 * 章节定义在上级下的序号：已在上级中的为它的序号，新的为排在最后的序号。
	 * 已删除和无编号的定义不占序号。
	 * 
	 * @param parent 上级章节定义或文件定义，为 null 时为正在编辑的文件定义
	 * @param def 章节定义
	 * @return 序号，从1起；定义本身不编号时为 -1
	 */
	public static int getChapterDefOrder(Object parent, ChapterDef def) {
		// A null def is not rejected here; it never matches an entry, so it gets the order after
		// the last counted one.
		if (def != null && (def.isRemoved() || ChapterDefUtil.isDefNoSerial(def))) {
			return -1;
		}
		List<ChapterDef> list = null;
		if (parent instanceof ChapterDef) {
			list = ((ChapterDef) parent).getChapterDefs();
		} else {
			// A parent of neither type, including null, falls back to the definition returned by
			// ChapterDefUtil.getDocDef.
			DocumentDef docDef = parent instanceof DocumentDef ? (DocumentDef) parent : ChapterDefUtil.getDocDef();
			list = docDef == null ? null : docDef.getChapterDefs();
		}
		int order = 0;
		if (list != null) {
			for (ChapterDef d : list) {
				if (d == null || d.isRemoved() || ChapterDefUtil.isDefNoSerial(d)
						|| (!(parent instanceof ChapterDef) && d.getParent() != null)) {
					continue;
				}
				order++;
				// The match is by identity, so an equal but distinct instance is counted as new;
				// e.g. with three numbered entries and no match the result is 4.
				if (d == def) {
					return order;
				}
			}
		}
		return order + 1;
	}

	/**
	 * 文件中章节的编号，格式取自章节所在文件的文件定义
	 */
	public static String getChapterSerial(Chapter chapter, ChapterOrderUtil order) {
		return getChapterSerial(chapter, ChapterFormatManager.getInstance().getChapterFormats(chapter), order);
	}

	/**
	 * 文件中章节的编号，如 1.2.3
	 * 
	 * @return 章节不编号时为 null
	 */
	public static String getChapterSerial(Chapter chapter, List<ChapterFormat> formats, ChapterOrderUtil order) {
		// The chapter's own order is checked first, so an unnumbered chapter returns null before
		// any parent work.
		int self = order.getOrder(chapter);
		if (self < 0) {
			return null;
		}
		int level = 1;
		String parentStr = null;
		Chapter parent = chapter.getParent();
		if (parent != null) {
			// level is the depth: 1 plus one for each ancestor, so a child of a top-level chapter
			// is level 2.
			for (Chapter p = parent; p != null; p = p.getParent()) {
				level++;
			}
			// The recursion computes each ancestor's serial in turn, and that serial already
			// contains the ancestor's own kept prefix.
			String serial = getChapterSerial(parent, formats, order);
			// A parent with no serial, or a parent level that does not cascade, leaves parentStr
			// null; e.g. under a 第一章 parent the child's serial does not include 第一章.
			if (serial != null && isCascade(level - 1, formats)) {
				parentStr = serial;
			}
		}
		return getChapterSerial(level, self, parentStr, formats);
	}

	/**
	 * 章节编号和标题，以空格分开；不编号的只有标题
	 */
	public static String getChapterSerialAndTitle(Chapter chapter, ChapterOrderUtil order) {
		String serial = getChapterSerial(chapter, order);
		return serial == null ? chapter.getTitle() : serial + " " + chapter.getTitle();
	}

	/**
	 * 某一级的格式，没有时为 null
	 */
	static ChapterFormat getFormat(Integer level, List<ChapterFormat> formats) {
		if (level == null || formats == null) {
			return null;
		}
		for (ChapterFormat format : formats) {
			// The first format with an equal level is used; later entries for the same level are
			// ignored.
			if (format != null && level.equals(format.getLevel())) {
				return format;
			}
		}
		return null;
	}

	/**
	 * 按样式写出数字：1 为 3，2 为 c，3 为 三；样式 0 或未知时不编号
	 */
	private static String getNumber(int mode, int value) {
		switch (mode) {
		case 1:
			return String.valueOf(value);
		case 2:
			// 超过26时循环回到a
			return String.valueOf((char) ('a' + (value - 1) % 26));
		case 3:
			return toChinese(value);
		default:
			return null;
		}
	}

	/**
	 * 中文数字，如 12 为 十二，20 为 二十；100 以上用阿拉伯数字
	 */
	private static String toChinese(int value) {
		if (value < 10) {
			// Values below 10 index DIGITS directly, so 0 gives 零.
			return String.valueOf(DIGITS[value]);
		}
		if (value < 20) {
			// Teens drop the leading 一: 10 gives 十 and 15 gives 十五.
			return "十" + (value % 10 == 0 ? "" : String.valueOf(DIGITS[value % 10]));
		}
		if (value < 100) {
			// e.g. 35 gives 三十五 and 40 gives 四十.
			return DIGITS[value / 10] + "十" + (value % 10 == 0 ? "" : String.valueOf(DIGITS[value % 10]));
		}
		return String.valueOf(value);
	}

	private static boolean isEmpty(String s) {
		return s == null || s.equals("");
	}
}
