/*
 * Input of the chapter tree. Its single child is a ChapterNode wrapping the same chapter, so the
 * chapter itself shows as the one visible top row.
 */
package com.briraria.qms.common.treenode.chapter;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;

/**
 * 章节树的输入：唯一的子节点为章节本身
 */
public class ChapterTopNode extends ChapterNode {

	private Object[] childs;

	public ChapterTopNode(Chapter chapter, DocumentElement_UIManager uiManager) {
		super(chapter, uiManager);
	}

	public Object[] getChildNodes() {
		// Built on first call and then reused, so the viewer always sees the same child object.
		// That child still rebuilds its own children on each call.
		if (childs == null) {
			ChapterNode node = new ChapterNode(getChapter(), getUIManager());
			node.setParent(this);
			childs = new Object[] { node };
		}
		return childs;
	}
}
