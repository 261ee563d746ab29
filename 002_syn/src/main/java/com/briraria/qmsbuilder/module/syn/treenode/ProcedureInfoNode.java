/*
 * Tree node whose expansion lists package nodes for root 1 first, then document nodes for the
 * documents returned for root 2 with false. sortDocuments and its comparator order documents by
 * creation time, and testAttribute accepts every attribute.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.ui.IActionFilter;

public class ProcedureInfoNode extends SynItemNode implements IActionFilter {
	
	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");
	private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private String image="icons/协同工作程序.gif";
	/**
	 * Only stored and returned by its accessors; it is false until set.
	 */
	private boolean actionEnableFlag = false;

	public ProcedureInfoNode() {
		super();
	}
	
	public boolean isActionEnableFlag() {
		return actionEnableFlag;
	}

	public void setActionEnableFlag(boolean actionEnableFlag) {
		this.actionEnableFlag = actionEnableFlag;
	}


	@Override
	protected String getImage() {
		return image;
	}


	public String getName() {
		
		return "协同工作程序";
	}


	@Override
	public Object[] getChildNodes() {

		List nodes = new ArrayList();
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(1);
		for (int i = 0; i < packages.size(); i++) {
			QmsPackage qmsPackage = packages.get(i);
			SynWfProcedureDocumentPackageNode node = new SynWfProcedureDocumentPackageNode();
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
		// Documents are added in the order the manager returns them; no sorting is applied here.
		List<Document> documents=qdmanager.getDocumentsOfRoot(2, false);
		for (int i = 0; i < documents.size(); i++) {
			Document document = documents.get(i);
			SynWfProcedureDocumentNode node = new SynWfProcedureDocumentNode();
			node.setDocument(document);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();

	}
	
	public List<Document> sortDocuments(List<Document> list){
		// Sorts the given list in place, earliest create time first, and returns it. Null lists
		// and lists of fewer than two elements return null instead, so callers must handle null
		// even for a one-element list.
		if(list!=null&&list.size()>1){
			Collections.sort(list, new MyComparator());
			return list;
		}
		return null;
	}

	class MyComparator implements Comparator{

		public int compare(Object o1, Object o2) {
			Document tempDocument1 = (Document) o1;
			Document tempDocument2 = (Document) o2;	
			// Gives the sign of the create-time comparison: a later first document yields 1 and
			// moves after the second. Equal times yield 0 and keep their order, since
			// Collections.sort is stable.
			if(tempDocument1.getCreateTime().compareTo(tempDocument2.getCreateTime())==0){
				return 0 ;
			}else if(tempDocument1.getCreateTime().compareTo(tempDocument2.getCreateTime())>0){
				return 1 ;
			}else{
				return -1;
			}
		}
		
	}
	
	public boolean testAttribute(Object target, String name, String value) {
		return true;
	}
	

	public Object getModel() {

		return null;
	}

	public void setModel(Object model) {
	}

}
