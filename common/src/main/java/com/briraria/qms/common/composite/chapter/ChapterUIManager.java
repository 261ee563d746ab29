/*
 * Holds, in one lazily created shared instance, the document node chosen in the tree and the
 * document that chapter editing works on. EditChapterDialog falls back to this document when its
 * chapter has none.
 */
package com.briraria.qms.common.composite.chapter;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/**
 * 章节编辑的当前状态：选中的文件节点和章节所在的文件
 */
public class ChapterUIManager {

	private static ChapterUIManager instance = null;

	private BaseDocumentNode selectNode;

	private Document document;

	public static ChapterUIManager getInstance() {
		if (instance == null) {
			instance = new ChapterUIManager();
		}
		return instance;
	}

	public BaseDocumentNode getSelectNode() {
		return selectNode;
	}

	/**
	 * 选中文件节点，其文件成为当前文件
	 */
	public void setSelectNode(BaseDocumentNode selectNode) {
		this.selectNode = selectNode;
		// A null node leaves the previous document in place. setDocument can also change the
		// document without touching the node, so the two may differ.
		if (selectNode != null) {
			this.document = selectNode.getDocument();
		}
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}
}
