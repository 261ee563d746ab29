/*
 * Chapter tree node used while a file's contents are edited. It carries the document-element UI
 * manager down to every descendant. Unlike the base class, its children come from the chapter's
 * in-memory subchapter collection, sorted by titleNum, and no storage query is made. Level and
 * order are always 0 here.
 */
package com.briraria.qms.common.treenode.chapter;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑文件内容时章节树中的章节：下级章节取自内存中的章节（可能尚未保存），按 titleNum 排列
 */
public class ChapterNode extends AbstractChapterNode {

	private DocumentElement_UIManager uiManager;

	public ChapterNode(Chapter chapter, DocumentElement_UIManager uiManager) {
		// Level and order are fixed at 0. This tree orders by titleNum instead.
		super(chapter, 0, 0);
		this.uiManager = uiManager;
	}

	public Object[] getChildNodes() {
		List<ChapterNode> nodes = new ArrayList<ChapterNode>();
		// The in-memory list is sorted by its titleNum property, so unsaved chapters appear and
		// are placed by that value rather than by position.
		for (Chapter c : SorterUtil.sortNoComparableObj(getChapter().getChapters(), "titleNum")) {
			// New child objects are built on every call, each sharing this node's UI manager.
			ChapterNode node = new ChapterNode(c, uiManager);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	/**
	 * Only used by the base getChildNodes, which this class overrides. The level and order
	 * arguments are ignored.
	 */
	protected AbstractChapterNode createNode(Chapter chapter, int aLevel, int aOrder) {
		return new ChapterNode(chapter, uiManager);
	}

	public DocumentElement_UIManager getUIManager() {
		return uiManager;
	}
}
