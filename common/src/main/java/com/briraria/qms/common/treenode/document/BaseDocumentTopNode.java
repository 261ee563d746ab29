/*
 * Input for a chapter-selection tree: the first getChildNodes call builds one child node for the
 * same document and caches it, so later calls, and later setDocument calls, leave that child
 * unchanged.
 */
package com.briraria.qms.common.treenode.document;

import com.briraria.app.xflow.qms.model.Document;

/**
 * 章节选择树的输入：唯一的子节点为文件本身
 */
public class BaseDocumentTopNode extends BaseDocumentNode {

	private Object[] childs;

	public BaseDocumentTopNode(Document doc) {
		super(doc);
	}

	public Object[] getChildNodes() {
		if (childs == null) {
			BaseDocumentNode node = new BaseDocumentNode(getDocument());
			node.setParent(this);
			childs = new Object[] { node };
		}
		return childs;
	}
}
