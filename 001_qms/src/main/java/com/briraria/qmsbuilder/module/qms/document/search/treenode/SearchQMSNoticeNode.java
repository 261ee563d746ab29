/*
 * Notice branch of the search tree. Each getChildNodes call queries the managers again and returns
 * package nodes from getQmsPackagesOfRoot(4) first, then leaf document nodes from
 * getDocumentsOfRoot(3). Every child gets this node as its parent.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;

import java.util.ArrayList;
import java.util.List;

public class SearchQMSNoticeNode extends QMSNoticeNode {
	private CommonManager cmanager = (CommonManager)ObjectFactory.getObject("commonManager");
	private QMSDocumentManager qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	/**
	 * Overwritten by every getChildNodes call; it holds the children from the last build.
	 */
	private List nodes;
	
	public Object[] getChildNodes() {
		//1.package节点资源
		nodes = new ArrayList();
		List<QmsPackage> packages= cmanager.getQmsPackagesOfRoot(4);
		for(int i=0; i<packages.size(); i++){
			QmsPackage qmsPackage = packages.get(i);
			// Each package node lists its own child packages and documents only when its children
			// are requested.
			SearchDocumentPackageNode node = new SearchDocumentPackageNode();
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
		//2.通知节点资源
		List<Document> documents = qdmanager.getDocumentsOfRoot(3);//获取该父节点下的所有文件
		for(int i=0; i<documents.size(); i++){
			Document document = documents.get(i);
			SearchDocumentNode node = new SearchDocumentNode(document);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

}
