/*
 * Orders chapters among their siblings. getSiblings collects the chapters that share a parent, or
 * the document's chapters with no parent, and sorts them by titleNum through SorterUtil. getOrder
 * counts the numbered chapters up to and including a given chapter. sortByDef reorders siblings
 * using the positions from getDefOrder and rewrites titleNum. Chapters match by identity or by
 * equal non-null id through isSame, so a distinct instance of a chapter is still found among its
 * siblings; the class holds no mutable state.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.DocumentDef;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节的顺序。
 * <p>
 * 章节的 titleNum 是它在同级章节中的排序串（四位数字，从 0001 起），编号由 ChapterSerialUtil 按顺序和格式算出。
 * 按定义生成的章节随定义的顺序，自由章节（没有定义）跟在它原来前面的章节之后。
 */
public class ChapterOrderUtil {

	private static final ChapterOrderUtil instance = new ChapterOrderUtil();

	private ChapterOrderUtil() {
	}

	/**
	 * 计算文件中章节顺序的对象
	 */
	public static ChapterOrderUtil getIChapterOrder() {
		return instance;
	}

	/**
	 * 章节在同级中参与编号的序号，从1起；无编号章节和已删除定义的章节不编号，为 -1。
	 * 例如同级为 A、无编号的 B、C 时，C 的序号为 2。
	 */
	public int getOrder(Chapter chapter) {
		// An unnumbered chapter gets -1 without looking at siblings, so ChapterSerialUtil gives it
		// no serial.
		if (!isNumbered(chapter)) {
			return -1;
		}
		int order = 0;
		for (Chapter c : getSiblings(chapter)) {
			if (isNumbered(c)) {
				order++;
			}
			// The counter is raised before the match check, so a numbered chapter counts its own
			// slot; e.g. siblings A, unnumbered B, C give C the value 2.
			if (isSame(c, chapter)) {
				return order;
			}
		}
		return -1;
	}

	private static boolean isNumbered(Chapter chapter) {
		ChapterDef def = chapter.getChapterDef();
		// A chapter with no definition is always numbered; one with a definition is numbered
		// unless that definition is removed or ChapterDefUtil marks it as having no serial.
		return def == null || (!def.isRemoved() && !ChapterDefUtil.isDefNoSerial(def));
	}

	/**
	 * 章节和它的同级章节，按 titleNum 排序
	 */
	public static List<Chapter> getSiblings(Chapter chapter) {
		// Either collection is filtered by getTopChapters to the chapters whose parent matches
		// this chapter's parent.
		Collection<Chapter> all = chapter.getParent() != null ? chapter.getParent().getChapters()
				: chapter.getDocument().getChapters();
		List<Chapter> result = getTopChapters(all, chapter.getParent());
		boolean contained = false;
		for (Chapter c : result) {
			contained |= isSame(c, chapter);
		}
		// The chapter is appended when its parent's collection does not hold it, so getOrder still
		// finds it in the result.
		if (!contained) {
			result.add(chapter);
		}
		// titleNum values that are all digits compare by number, so "0010" follows "0009"; a null
		// titleNum sorts first.
		return SorterUtil.sortNoComparableObj(result, "titleNum");
	}

	/**
	 * chapters 中上级为 parent 的章节
	 */
	public static List<Chapter> getTopChapters(Collection<Chapter> chapters, Chapter parent) {
		List<Chapter> result = new ArrayList<Chapter>();
		for (Chapter c : chapters) {
			// With a null parent only parentless chapters match; otherwise parents are compared by
			// isSame, so another instance with the same id also counts.
			if (parent == null ? c.getParent() == null : c.getParent() != null && isSame(c.getParent(), parent)) {
				result.add(c);
			}
		}
		return result;
	}

	/**
	 * 重排同级章节并写入新的 titleNum。按定义生成的章节按定义的位置排列，同一定义的章节保持原来的先后；
	 * 自由章节紧跟在原来排在它前面的章节之后，排在最前的仍在最前。
	 * 
	 * @param siblings 同级章节，按原来的顺序
	 * @param defOrder 章节定义编号到它在同级定义中的位置
	 * @return titleNum 有变化的章节
	 */
	public static List<Chapter> sortByDef(List<Chapter> siblings, Map<String, Integer> defOrder) {
		List<Chapter> sorted = new ArrayList<Chapter>();
		// 先按定义位置排好定义章节（插入排序，保持同位置的原有先后）
		for (Chapter c : siblings) {
			if (c.getChapterDef() != null) {
				int pos = position(c, defOrder);
				int i = sorted.size();
				// The loop steps back only past strictly greater positions, so equal positions
				// keep their input order; e.g. positions [2, 0, 2, 1] give [0, 1, 2, 2] with the
				// two 2s in their original order.
				while (i > 0 && position(sorted.get(i - 1), defOrder) > pos) {
					i--;
				}
				sorted.add(i, c);
			}
		}
		// 再把自由章节放回原来前一个章节之后
		Chapter previous = null;
		for (Chapter c : siblings) {
			if (c.getChapterDef() == null) {
				// previous can be any earlier sibling and is already in sorted, because all
				// defined chapters were inserted first and earlier free ones were inserted in this
				// loop; a free chapter that came first goes to index 0.
				sorted.add(previous == null ? 0 : sorted.indexOf(previous) + 1, c);
			}
			previous = c;
		}
		List<Chapter> changed = new ArrayList<Chapter>();
		for (int i = 0; i < sorted.size(); i++) {
			// Positions are renumbered from 0001 in the new order; e.g. the third chapter gets
			// "0003".
			String titleNum = String.format("%04d", i + 1);
			Chapter c = sorted.get(i);
			if (!titleNum.equals(c.getTitleNum())) {
				c.setTitleNum(titleNum);
				changed.add(c);
			}
		}
		return changed;
	}

	/**
	 * 文件定义中每个章节定义编号到它在同级定义中的位置
	 */
	public static Map<String, Integer> getDefOrder(DocumentDef docDef) {
		Map<String, Integer> result = new HashMap<String, Integer>();
		putDefOrder(docDef.getChapterDefs(), result);
		return result;
	}

	private static void putDefOrder(List<ChapterDef> defs, Map<String, Integer> result) {
		if (defs == null) {
			return;
		}
		for (int i = 0; i < defs.size(); i++) {
			ChapterDef def = defs.get(i);
			if (def != null) {
				// Each value is the index in that level's own list, with null entries included.
				// Nested definitions are added by recursion, so one map covers every level; if an
				// id repeats, the position written last is kept.
				result.put(def.getId(), i);
				putDefOrder(def.getChapterDefs(), result);
			}
		}
	}

	private static int position(Chapter c, Map<String, Integer> defOrder) {
		Integer pos = defOrder.get(c.getChapterDef().getId());
		// An id missing from the map gets Integer.MAX_VALUE, which places those chapters after all
		// mapped ones.
		return pos == null ? Integer.MAX_VALUE : pos.intValue();
	}

	static boolean isSame(Object o1, Object o2) {
		// Objects match when they are identical, or when both are chapters with equal non-null
		// ids; non-chapters match only by identity.
		if (o1 == o2) {
			return true;
		}
		String id1 = o1 instanceof Chapter ? ((Chapter) o1).getId() : null;
		String id2 = o2 instanceof Chapter ? ((Chapter) o2).getId() : null;
		return id1 != null && id1.equals(id2);
	}
}
