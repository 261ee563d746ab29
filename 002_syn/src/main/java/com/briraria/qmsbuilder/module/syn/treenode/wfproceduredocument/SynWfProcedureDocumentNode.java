/*
 * Builds the tree node for one collaborative procedure document. Its label joins the document's
 * serial and name, and its icon depends on whether the document is a QMS one. getChildNodes loads
 * the document's procedures, strips null actors and activities, links procedures and document both
 * ways, and returns nodes only for top-level procedures. When a procedure's id matches the
 * new-procedure id that ProcedureUtil holds, its node is handed back to ProcedureUtil.
 */
package com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * 协同流程文档的树节点
 *
 */
public class SynWfProcedureDocumentNode extends SynItemNode{
	
	private String image = "icons/协同程序树结点.gif";
	
	private String image2 = "icons/协同程序树结点qms.gif";

	private Document document;
	
	private QMSDocumentManager dmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	
	@Override
	protected String getImage() {
		if (document.isQms()) {
			return image2;
		}
		return image;
	}
	
	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public String getName() {
		// Serial "P-01" and name "Audit" give "P-01 Audit"; a null serial gives " Audit" with a
		// leading space, and both null give an empty string.
		String s = "";
		if (document.getProcSerial() != null)
			s += document.getProcSerial();
		if (document.getProcName() != null)
			s += " " + document.getProcName();
		return s;
	}

	@Override
	public Object[] getChildNodes() {
		// The list is cleaned before it is stored on the document, so both the set and the child
		// nodes see procedures without null actors or activities.
		List<WfProcedure> list = dmanager.getAllWfProcedureOfDocument(document.getId());
		ransackWfProcedure(list);
		// 把文档下的流程设置到文档上
		Set<WfProcedure> set = new HashSet<WfProcedure>();
		set.addAll(list);
		document.setWfProcedures(set);
		List<WfProcedureNode> childs = new ArrayList<WfProcedureNode>();
		for (int i=0; i<list.size(); i++) {
			WfProcedure o = list.get(i);
			// 设置双向关系
			o.setDocument(document);
			// Child procedures stay in the document's set but get no node here.
			if (!o.isChildProcedure()) {//父流程
				WfProcedureNode node = new WfProcedureNode();
				node.setWfProcedureNode(o);
				node.setParent(this);
				childs.add(node);
				if (ProcedureUtil.getNewProcedureId() != null && o.getId().equals(ProcedureUtil.getNewProcedureId())) {
					ProcedureUtil.setNewProcedureNode(node);
				}
			}
		}
		return childs.toArray();
	}

	/**
	 * Null entries are collected during each for-each loop and removed afterwards with removeAll,
	 * because removing them inside the loop would throw ConcurrentModificationException; the lists
	 * are changed in place.
	 */
	private void ransackWfProcedure(List<WfProcedure> list) {
		for (int i=0; i<list.size(); i++) {
			WfProcedure procedure = list.get(i);
			List<QmsActor> qmsActors = procedure.getQmsActors();
			List nullActors = new ArrayList();
			if (qmsActors != null && qmsActors.size() > 0) {
				for (QmsActor actor : qmsActors) {
					if (actor == null) {
						nullActors.add(actor);
						continue;
					}
					List<QmsActivity> qmsActivities = actor.getQmsActivities();
					List nullActivities = new ArrayList();
					if (qmsActivities != null && qmsActivities.size() > 0) {
						for (QmsActivity activity : qmsActivities) {
							if (activity == null) {
								nullActivities.add(activity);
							}
						}
						qmsActivities.removeAll(nullActivities);
					}
				}
				qmsActors.removeAll(nullActors);
			}
		}
	}
	
	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}

}
