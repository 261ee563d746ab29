/*
 * Adds a new structural diagram to the selected organization or department element.
 * selectionChanged stores the node, and run takes that node's element and calls saveDate. saveDate
 * names the diagram after the number of diagrams already present, links diagram and element both
 * ways, saves both and adds the node to the tree through the UI logic manager.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewOrganizationStructureAction implements IObjectActionDelegate{
	private SynItemNode wNode;
	/**
	 * Set alongside wNode, but run reads the element from wNode instead.
	 */
	private QmsElement qmsElement;
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	public void run(IAction action) {
		// Any other node type makes run do nothing.
		if(wNode instanceof OrganizationNode){
			OrganizationNode node = (OrganizationNode) wNode;
			QmsElement qmsElement = node.getQmsElement();
			saveDate(qmsElement);
		}
		if(wNode instanceof OrganizationalDepartmentNode){
			OrganizationalDepartmentNode node = (OrganizationalDepartmentNode) wNode;
			QmsElement qmsElement = node.getQmsElement();
			saveDate(qmsElement);
		}
	}

	public void saveDate(QmsElement qmsElement) {
		StructuralDiagram diagram = new StructuralDiagram();
		// The name is built before the diagram joins the set, so it counts only earlier diagrams:
		// with two already present, the new one ends in 2.
		diagram.setName(getOrganizationStructureName(qmsElement));
		qmsElement.addToorgStructureDiagrams(diagram);
		diagram.setQmsElement(qmsElement);
		manager.saveQmsElement(qmsElement);
		manager.save(diagram);
		NewObjectUILogicManager_syn.getInstance().add(wNode);
	}

	// 名称为“组织结构图”加上已有结构图的数量
	private String getOrganizationStructureName(QmsElement qmsElement) {
		Set<StructuralDiagram> orgStructureDiagrams = qmsElement.getOrgStructureDiagrams();
		int size = orgStructureDiagrams.size();
		// An element with no diagrams yields a name ending in 0.
		return new StringBuilder("组织结构图").append(size).toString();
	}

	/**
	 * Selections of other node types keep the previous node and element.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection s=(StructuredSelection)selection;
			if(s.getFirstElement() instanceof OrganizationNode){
				OrganizationNode node = (OrganizationNode) s.getFirstElement();
				qmsElement = node.getQmsElement();
				wNode = node;
			}else if(s.getFirstElement() instanceof OrganizationalDepartmentNode){
				OrganizationalDepartmentNode node = (OrganizationalDepartmentNode) s.getFirstElement();
				qmsElement = node.getQmsElement();
				wNode = node;
			}
		}
	}
}
