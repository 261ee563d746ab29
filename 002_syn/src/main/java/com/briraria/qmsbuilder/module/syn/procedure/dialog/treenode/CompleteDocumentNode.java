/*
 * Document node whose children are the document's chapters, sorted by ChapterObjUtil and wrapped
 * as ChapterNodeForWorkNotice nodes through the createNode hook.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode;

import com.briraria.app.xflow.qms.base.util.ChapterObjUtil;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

import java.util.List;

/**
 * 当前文档节点，子节点为包含在当前文档内的章节节点
 * 
 */
public class CompleteDocumentNode extends BaseDocumentNode {

	public CompleteDocumentNode(Document doc) {
		super(doc);
	}

	@Override
	protected AbstractChapterNode createNode(Chapter chapter, int aLevel,
			int aOrder) {

		return new ChapterNodeForWorkNotice(chapter, aLevel, aOrder);
	}

	@Override
	protected List<Chapter> getChapters() {
		// With no document the result stays null, so callers of getChapters must allow for a null
		// list.
		List<Chapter> result = null;
		if(getDocument()!=null){
			result = ChapterObjUtil.sortChapters(getDocument()
					.getChapters());
		}
		return result;
	}

}
