/*
 * Wraps a Document as a tree node by handing it unchanged to the BaseDocumentNode constructor.
 */
package com.briraria.qmsbuilder.module.qms.treenode.document;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/**
 * 表单节点
 */
public class FormNode extends BaseDocumentNode {

	public FormNode(Document doc) {
		super(doc);
	}

}
