/*
 * Two chapter lookups. The first fetches the laws attached to a chapter's definition from the
 * commonManager bean by the definition's id. The second returns a document's top-level chapters
 * ordered by titleNum.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 文件中的章节
 */
public class ChapterObjUtil {

	/**
	 * 章节的章节定义上的法规；自由章节没有定义，为空列表
	 */
	public static List<QmsLaw> getQmsLawsOfDef(Chapter chapter) {
		// A chapter without a definition, or whose definition has no id yet, gets an empty list
		// without any lookup.
		if (chapter == null || chapter.getChapterDef() == null || chapter.getChapterDef().getId() == null) {
			return new ArrayList<QmsLaw>();
		}
		CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
		return manager.getQmsLawsByLinkIdAndObjectName("ChapterDef", chapter.getChapterDef().getId());
	}

	/**
	 * 文件的一级章节，按顺序
	 * 
	 * @param chapters 文件的全部章节
	 */
	public static List<Chapter> sortChapters(Set<Chapter> chapters) {
		if (chapters == null) {
			// A null set gives null rather than an empty list.
			return null;
		}
		return SorterUtil.sortNoComparableObj(ChapterOrderUtil.getTopChapters(chapters, null), "titleNum");
	}
}
