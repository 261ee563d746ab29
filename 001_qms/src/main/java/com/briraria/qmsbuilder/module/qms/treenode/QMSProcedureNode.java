/*
 * Tree node for the procedure files folder. Each getChildNodes call rebuilds its children: package
 * nodes for root 3, then procedure document nodes from getDocumentsOfRoot(2, true), each pointing
 * back to this node as parent. The document definition and document list fields are not read here;
 * QMSNode injects them through the setters.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：程序文件根节点PackageNode(或是QMSItemNode)
 */
public class QMSProcedureNode extends QMSItemNode {

	private CommonManager cmanager;

	private QMSDocumentManager qdmanager;
	
	private String image ="icons/程序文件.gif";
	
	private List nodes;
	
	public QMSProcedureNode(){
		cmanager = (CommonManager)ObjectFactory.getObject("commonManager");
		qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	}
	
	protected String getImage()
	{
		return image;
	}	
	
	public String getName() {
		return "程序文件";
	}

	@SuppressWarnings("unchecked")
	public Object[] getChildNodes() {
		// The list is rebuilt on every call and kept in nodes for getChNodes, which returns null
		// until the first call.
		nodes = new ArrayList();
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(3);
		
		for (int i = 0; i < packages.size(); i++) {
			QmsPackage qmsPackage = packages.get(i);
			WfProcedureDocumentPackageNode node = new WfProcedureDocumentPackageNode();
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
		// Unlike the notice node, the documents are not null-checked or sorted here, so they keep
		// the manager's order.
		List<Document> documents = qdmanager.getDocumentsOfRoot(2,true);
		for (int i = 0; i < documents.size(); i++) {
			Document document = documents.get(i);
			WfProcedureDocumentNode node = new WfProcedureDocumentNode(
					document);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	public Object getModel() {
		
		return null;
	}

	public void setModel(Object model) {
		
	}
	/**
	 * 返回包和文件的子节点
	 * @return
	 */
	public List getChNodes(){
		return nodes;
	}
	/**
	 * Set from outside by QMSNode.getProcedureNode before the node is returned.
	 */
	private DocumentDef docDef;
	
	private List<Document> docs;

	public DocumentDef getDocDef() {
		return docDef;
	}

	public void setDocDef(DocumentDef docDef) {
		this.docDef = docDef;
	}

	public List<Document> getDocs() {
		return docs;
	}

	public void setDocs(List<Document> docs) {
		this.docs = docs;
	}
}
