/*
 * Gives paragraphs their position number within the chapter and applies the definition's paragraph
 * font to table rows. Position lists for saved chapters are cached in a lazily created singleton,
 * read from the qmsDocumentManager bean on first use per chapter; removeInstance drops the whole
 * cache, and the next call starts a new one.
 */
package com.briraria.qms.common.util;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.ParagraphFormat;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.TableItem;

/**
 * 段落的序号与字体。
 * 序号按章节中段落的顺序读取一次后保留，直到 removeInstance，例如段落内容页换章节时。
 */
public class ParagraphUtil {

	private static ParagraphUtil instance = null;

	/** 章节编号到该章节各段落编号，按顺序 */
	private Map<String, List<String>> paragraphIds = new HashMap<String, List<String>>();

	private static ParagraphUtil getInstance() {
		if (instance == null) {
			instance = new ParagraphUtil();
		}
		return instance;
	}

	public static void removeInstance() {
		instance = null;
	}

	/**
	 * 段落在章节中的序号，从1起，例如第三段为 "3"；不在章节中时为 "0"
	 */
	public static String getIndexString(Paragraph paragraph) {
		Chapter chapter = paragraph.getChapter();
		List<String> ids;
		// An unsaved chapter has no id to key the cache, so its in-memory paragraphs are used and
		// nothing is cached.
		if (chapter.getId() == null) {
			ids = getIds(chapter.getParagraphs());
		} else {
			Map<String, List<String>> map = getInstance().paragraphIds;
			ids = map.get(chapter.getId());
			// Once cached, paragraphs added to the chapter are not seen: a new paragraph gives "0"
			// until removeInstance clears the cache.
			if (ids == null) {
				QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
				ids = getIds(manager.getParagraphsOfChapter(chapter.getId()));
				map.put(chapter.getId(), ids);
			}
		}
		// indexOf is zero-based and -1 when missing: with ids p1, p2, p3, paragraph p3 gives 2 + 1
		// = "3", and an unknown one gives "0".
		int index = ids.indexOf(paragraph.getId()) + 1;
		return String.valueOf(index);
	}

	private static List<String> getIds(List<Paragraph> paragraphs) {
		List<String> ids = new ArrayList<String>();
		for (Paragraph p : SorterUtil.sortNoComparableObj(paragraphs, "orderStr")) {
			ids.add(p.getId());
		}
		return ids;
	}

	/**
	 * 表格各行的段落以其文件定义的段落格式的字体显示；没有段落格式或字体的行不变
	 */
	public static void refreshFont(TableViewer tableViewer) {
		FontRegistry registry = JFaceResources.getFontRegistry();
		for (TableItem item : tableViewer.getTable().getItems()) {
			if (!(item.getData() instanceof Paragraph)) {
				continue;
			}
			QmsFontData font = getFont((Paragraph) item.getData());
			if (font == null || font.getName() == null) {
				continue;
			}
			// A missing height falls back to 10 and a missing style to 0.
			int height = font.getHeight() == null ? 10 : font.getHeight().intValue();
			int style = font.getStyle() == null ? 0 : font.getStyle().intValue();
			// The key joins class name, font name, height and style, so height 12 with style 1
			// ends in "12,1"; the registry creates and keeps one font per key, so rows with equal
			// settings share it.
			String key = ParagraphUtil.class.getName() + font.getName() + height + "," + style;
			if (!registry.hasValueFor(key)) {
				registry.put(key, new FontData[] { new FontData(font.getName(), height, style) });
			}
			item.setFont(registry.get(key));
		}
	}

	/**
	 * 文件定义的第一个段落格式的第一个字体，与文件定义对话框编辑的相同
	 */
	private static QmsFontData getFont(Paragraph paragraph) {
		Chapter chapter = paragraph.getChapter();
		DocumentDef docDef = chapter == null || chapter.getDocument() == null ? null
				: chapter.getDocument().getDocumentdef();
		if (docDef == null || docDef.getParagraphFormats() == null || docDef.getParagraphFormats().isEmpty()) {
			return null;
		}
		// The set's iteration order decides which format, and below which font, counts as first.
		ParagraphFormat format = docDef.getParagraphFormats().iterator().next();
		if (format.getQmsFontDatas() == null || format.getQmsFontDatas().isEmpty()) {
			return null;
		}
		return format.getQmsFontDatas().iterator().next();
	}
}
