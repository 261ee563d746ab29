/*
 * Builds the children of a package node: its child packages, followed by one
 * WfProcedureDocumentNode for each document of this package for which isQms is true. Each
 * getChildNodes call replaces docNodes, and getDocNodes calls it first so the returned list
 * matches the current documents.
 */
package com.briraria.qmsbuilder.module.qms.treenode.qmspackage;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序文件包节点
 */
public class WfProcedureDocumentPackageNode extends QMSPackageNode {

	private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");
	
	private List<BaseDocumentNode> docNodes = null;

	@SuppressWarnings("unchecked")
	public Object[] getChildNodes() {
		List nodes = this.getChildPackage();
		docNodes = new ArrayList<BaseDocumentNode>();
		List<Document> documents = qdmanager.getDocumentsOfQmsPackage(this.getQmsPackage().getId(), 1);
		for (int i = 0; i < documents.size(); i++) {
			Document document = (Document) documents.get(i);
			// Documents for which isQms is false get no node, so docNodes can hold fewer entries
			// than the manager returned.
			if (document.isQms()) {
				WfProcedureDocumentNode node = new WfProcedureDocumentNode(document);
				// The node receives the same document that its constructor was just given.
				node.setDocument(document);
				node.setParent(this);
				nodes.add(node);
				docNodes.add(node);
			}
		}
		return nodes.toArray();
	}

	public List<BaseDocumentNode> getDocNodes() {
		this.getChildNodes();
		return docNodes;
	}

	public void setDocNodes(List<BaseDocumentNode> docNodes) {
		this.docNodes = docNodes;
	}
	
	protected AbstractPackageNode createNode() {
		return new WfProcedureDocumentPackageNode();
	}
}
