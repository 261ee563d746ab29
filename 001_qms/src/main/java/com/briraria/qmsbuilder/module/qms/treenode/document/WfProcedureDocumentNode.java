/*
 * Wraps a Document as the child node that WfProcedureDocumentPackageNode creates, passing it
 * straight to BaseDocumentNode.
 */
package com.briraria.qmsbuilder.module.qms.treenode.document;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/**
 * 程序文件节点类
 */
public class WfProcedureDocumentNode extends BaseDocumentNode {

	public WfProcedureDocumentNode(Document doc) {
		super(doc);
	}

}
