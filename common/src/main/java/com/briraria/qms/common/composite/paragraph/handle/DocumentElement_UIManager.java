/*
 * Mutable holder of the editing state, filled through setters and read through getters, with no
 * logic of its own. type starts as DocumentElement.PARAGRAPH, and every other field stays null
 * until it is set.
 */
package com.briraria.qms.common.composite.paragraph.handle;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;

/**
 * 编辑文件内容时的当前状态：处理的类别(DocumentElement)、文件、当前章节及其节点、
 * 默认选中的章节和章节树的输入。新段落加入当前章节。
 */
public class DocumentElement_UIManager {

	/**
	 * Holds one of the DocumentElement codes.
	 */
	private int type = DocumentElement.PARAGRAPH;

	private Document document;

	/**
	 * EditDocumentElementDialog shows this chapter's title when the edited paragraph has no
	 * chapter of its own.
	 */
	private Chapter currentChapter;

	private Chapter defaultSelectChapter;

	private AbstractChapterNode currentNode;

	private AbstractChapterNode topNode;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public Chapter getCurrentChapter() {
		return currentChapter;
	}

	public void setCurrentChapter(Chapter currentChapter) {
		this.currentChapter = currentChapter;
	}

	public Chapter getDefaultSelectChapter() {
		return defaultSelectChapter;
	}

	public void setDefaultSelectChapter(Chapter defaultSelectChapter) {
		this.defaultSelectChapter = defaultSelectChapter;
	}

	public AbstractChapterNode getCurrentNode() {
		return currentNode;
	}

	public void setCurrentNode(AbstractChapterNode currentNode) {
		this.currentNode = currentNode;
	}

	public AbstractChapterNode getTopNode() {
		return topNode;
	}

	public void setTopNode(AbstractChapterNode topNode) {
		this.topNode = topNode;
	}
}
