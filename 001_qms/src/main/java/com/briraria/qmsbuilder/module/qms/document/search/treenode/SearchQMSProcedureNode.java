/*
 * Procedure branch of the search tree, built the same way as the notice branch but from other
 * roots. Each getChildNodes call returns package nodes from getQmsPackagesOfRoot(3) first, then
 * leaf document nodes from getDocumentsOfRoot(2, true). Nothing is cached, so every expansion
 * reflects the managers' current data.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;

import java.util.ArrayList;
import java.util.List;

public class SearchQMSProcedureNode extends QMSProcedureNode {

	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	/**
	 * Replaced on each getChildNodes call.
	 */
	private List nodes;

	public Object[] getChildNodes() {
		// 1.Package节点 资源
		nodes = new ArrayList();
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(3);
		for (int i = 0; i < packages.size(); i++) {
			QmsPackage qmsPackage = packages.get(i);
			SearchDocumentPackageNode node = new SearchDocumentPackageNode();
			node.setQmsPackage(qmsPackage);
			// The parent link ties the package node back to this procedure node.
			node.setParent(this);
			nodes.add(node);
		}
		// 2.程序节点资源
		List<Document> documents = qdmanager.getDocumentsOfRoot(2, true);

		for (int i = 0; i < documents.size(); i++) {
			Document document = documents.get(i);
			SearchDocumentNode node = new SearchDocumentNode(document);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}
}
