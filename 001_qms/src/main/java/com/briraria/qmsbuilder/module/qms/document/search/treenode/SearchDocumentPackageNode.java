/*
 * Package node for the search tree whose children are its child packages followed by one leaf
 * SearchDocumentNode per document that the document manager returns for this package. The list is
 * rebuilt on every getChildNodes call.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;

import java.util.ArrayList;
import java.util.List;

public class SearchDocumentPackageNode extends InformationDocumentPackageNode{
	
	/**
	 * Looked up from the object factory each time a node is created.
	 */
	private QMSDocumentManager qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	private List<BaseDocumentNode> docNodes = null;
	@Override
	public Object[] getChildNodes() {
		// Documents are appended to the list returned by getChildPackage, so packages come first
		// and documents after them.
		List nodes = getChildPackage();
		// Replaced on each call, so it holds only the document nodes from the latest build.
		docNodes = new ArrayList<BaseDocumentNode>();
		List<Document> documents = qdmanager.getDocumentsOfQmsPackage(getQmsPackage().getId(), 1);
		for(int i=0; i<documents.size(); i++){
			Document document = documents.get(i);
			SearchDocumentNode node = new SearchDocumentNode(document);
			node.setParent(this);
			nodes.add(node);
			docNodes.add(node);
		}
		return nodes.toArray();
	}

}
