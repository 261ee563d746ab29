/*
 * Builds the child models of the main diagram from a root tree node in a fixed order: manual,
 * procedure, notice, then at most one template model. getChildren refills one shared list on every
 * call. The template branch loads all templates from the manager bean before it wraps the node.
 */
package com.briraria.qmsbuilder.module.qms.mainmodel;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;

public class MainModel {

	/**
	 * Looked up once from the object factory when the class loads, and shared by every MainModel.
	 */
	private static XFileTemplateManager xfileTemplateManager = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");

	private QMSNode rootNode;
	

	/**
	 * The same list is reused across calls, so a list returned earlier changes when getChildren
	 * runs again.
	 */
	private List<AbstractParentModel> list = new ArrayList<AbstractParentModel>();

	public MainModel(QMSNode rootNode) {
		this.rootNode = rootNode;
	}

	public List<AbstractParentModel> getChildren() {
		list.clear();
		addManulChild();
		addProcedureChild();
		addNoticeChild();
		addXFileChild();

		return list;
	}

	private void addManulChild() {

		list.add(new ManulModel(rootNode.getManulNode()));
	}

	private void addProcedureChild() {

		QMSProcedureNode procedureNode = rootNode.getProcedureNode();
		list.add(new ProcedureModel(procedureNode));

	}

	private void addNoticeChild() {
		list.add(new NoticeModel(rootNode.getNoticeNode()));

	}

	private void addXFileChild() {
		// Only the first QMSXFileTemplateNode among the root's children is used; if there is none,
		// the diagram gets three children. The template list is fetched again on every getChildren
		// call.
		Object[] childNodes = rootNode.getChildNodes();
		for (Object obj : childNodes) {
			if (obj instanceof QMSXFileTemplateNode) {
				QMSXFileTemplateNode xfileNode = (QMSXFileTemplateNode) obj;
				List<XfileTemplate> xfiles = xfileTemplateManager.getAllXFileTemplates();
				xfileNode.setXfiles(xfiles);
				list.add(new XFileTemplateModel(xfileNode));
				break;
			}
		}

	}

}
