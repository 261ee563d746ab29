/*
 * Reorders the chapters of every document built from a document definition after that definition
 * changes. sortAllChapters reads the definition's order map once, then for each document walks its
 * chapter tree level by level and saves only the chapters reported as changed.
 */
package com.briraria.qms.common.util;

import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件定义修改后重排文件中的章节：按定义生成的章节随定义的新顺序，
 * 自由章节（临时加入、没有定义的章节）仍跟在原来排在它前面的章节之后。
 */
public class CasualChapterOrderUtil {

	/**
	 * 重排该文件定义的所有文件的章节，保存顺序有变化的章节
	 */
	public static void sortAllChapters(DocumentDef docDef) {
		QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		Map<String, Integer> defOrder = ChapterOrderUtil.getDefOrder(docDef);
		List<Document> documents = manager.getDocumentsOFDocumentDef(docDef.getType());
		for (Document document : documents) {
			List<Chapter> changed = new ArrayList<Chapter>();
			sort(document.getChapters(), null, defOrder, changed);
			for (Chapter chapter : changed) {
				manager.saveChapter(chapter);
			}
		}
	}

	private static void sort(Set<Chapter> all, Chapter parent, Map<String, Integer> defOrder, List<Chapter> changed) {
		// Children of parent (top-level when parent is null) are taken from the document's full
		// chapter set and sorted by titleNum; sortByDef returns those whose order changed, and the
		// walk then recurses into each sibling.
		List<Chapter> siblings = SorterUtil.sortNoComparableObj(ChapterOrderUtil.getTopChapters(all, parent), "titleNum");
		changed.addAll(ChapterOrderUtil.sortByDef(siblings, defOrder));
		for (Chapter c : siblings) {
			sort(all, c, defOrder, changed);
		}
	}
}
