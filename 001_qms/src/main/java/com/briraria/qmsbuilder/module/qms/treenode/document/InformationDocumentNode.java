/*
 * Wraps a Document as the child node that InformationDocumentPackageNode creates, passing it
 * straight to BaseDocumentNode.
 */
package com.briraria.qmsbuilder.module.qms.treenode.document;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/**
 * 质量记录节点类
 */
public class InformationDocumentNode extends BaseDocumentNode {

	public InformationDocumentNode(Document doc) {
		super(doc);
	}
	
}
