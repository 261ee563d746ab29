/*
 * Builds the tree node for a package of collaborative procedure documents. getChildNodes lists the
 * sub-packages first, then adds one SynWfProcedureDocumentNode for each Document the document
 * manager returns for this package id. Each child gets this node as parent, and createNode makes
 * new package nodes of the same class.
 */
package com.briraria.qmsbuilder.module.syn.treenode.qmspackage;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.util.List;

import org.eclipse.ui.IActionFilter;

/**
 * 
 * 协同程序文档包节点
 *
 */
public class SynWfProcedureDocumentPackageNode extends AbstractPackageNode implements IActionFilter {
	
	private QMSDocumentManager qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	
	/**
	 * Only stored and returned by its accessors; nothing in this class reads it.
	 */
	private boolean actionEnableFlag = false;

	@Override
	public Object[] getChildNodes() {
		List nodes = getChildPackage();
		List<Document> documents = qdmanager.getDocumentsOfQmsPackage(super.getQmsPackage().getId(), 2);
		for (int i=0; i < documents.size(); i++) {
			Document document = documents.get(i);
			SynWfProcedureDocumentNode node = new SynWfProcedureDocumentNode();
			node.setDocument(document);
			node.setParent(this);
			nodes.add(node);					
		}
		return nodes.toArray();
	}

	/**
	 * Answers true for every target, name and value, so any action filter test on this node
	 * passes.
	 */
	public boolean testAttribute(Object target, String name, String value) {
		return true;
	}

	protected AbstractPackageNode createNode() {
		return new SynWfProcedureDocumentPackageNode();
	}
	
	public boolean isActionEnableFlag() {
		return actionEnableFlag;
	}

	public void setActionEnableFlag(boolean actionEnableFlag) {
		this.actionEnableFlag = actionEnableFlag;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}

}
