/*
 * Moves the selected post or department up by swapping its selfType value with the value of the
 * element that getPreElement returns for it. Both elements are then saved through saveupanddown
 * and the tree is refreshed. selectionChanged stores the node and its element and disables the
 * action when selfType is 0. run temporarily makes the node's parent the top node while it
 * refreshes, then restores the top node it read at the start.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class UpOrganization implements IObjectActionDelegate {


	/**
	 * Typed as Object because it can hold either a post or a department node; qmsElement is that
	 * node's element.
	 */
	private Object wNode;
	private Object  ObjNode;
	private QmsElement qmsElement;

	/**
	 * Obtained once per instance; run uses it to look up the preceding element.
	 */
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	@Override
	public void run(IAction action) {
		// Saved so that the top node can be put back after the refresh at the end of run.
		ObjNode = QmsRefreshManager.getInstance().getTopNode();
		
		// While the swap is saved and the tree refreshed, the top node is the node's parent when
		// that parent is an organization or department node, and stays unchanged otherwise.
		if (wNode instanceof OrganizationalPostNode) {
			OrganizationalPostNode  pNode = (OrganizationalPostNode) wNode;
			if(pNode.getParent() instanceof OrganizationNode){
				QmsRefreshManager.getInstance().setTopNode(pNode.getParent());

			}
			if(pNode.getParent() instanceof OrganizationalDepartmentNode){
				QmsRefreshManager.getInstance().setTopNode(pNode.getParent());
			}
		}
		if (wNode instanceof  OrganizationalDepartmentNode) {
			OrganizationalDepartmentNode  dNode = (OrganizationalDepartmentNode) wNode;
			if(dNode.getParent() instanceof OrganizationNode){
				QmsRefreshManager.getInstance().setTopNode(dNode.getParent());

			}
			if(dNode.getParent() instanceof OrganizationalDepartmentNode){
				QmsRefreshManager.getInstance().setTopNode(dNode.getParent());

			}
		}
		
		// swap the order with the preceding element
		int selfType = this.qmsElement.getSelfType();	  
		// The result is used without a null check, so a preceding element must exist. Example:
		// selected selfType 3 and preceding selfType 2 become 2 and 3 after the swap.
		QmsElement upqms = manager.getPreElement(this.qmsElement);
		int upSelfType =upqms.getSelfType();
		this.qmsElement.setSelfType(upSelfType);
		upqms.setSelfType(selfType);
		QmsRefreshManager.getInstance().saveupanddown(this.qmsElement, upqms);
		// The refresh runs while the parent is still top node; the next line restores the saved
		// one.
		QmsRefreshManager.getInstance().refreshTreeNode();
		QmsRefreshManager.getInstance().setTopNode(ObjNode);
		
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Re-enabled on every selection change, so only a post or department with selfType 0
		// leaves the action disabled; other selections also keep the old wNode and qmsElement.
		action.setEnabled(true);
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OrganizationalPostNode) {
				wNode = s.getFirstElement();
				OrganizationalPostNode  pNode = (OrganizationalPostNode) wNode;
				this.qmsElement = pNode.getQmsElement();
				int type = this.qmsElement.getSelfType();
				if(type==0){
					action.setEnabled(false);
				}						
			}
			
			if (s.getFirstElement() instanceof OrganizationalDepartmentNode) {
				wNode = s.getFirstElement();
				OrganizationalDepartmentNode  dNode = (OrganizationalDepartmentNode) wNode;
				this.qmsElement = dNode.getQmsElement();
				int type = this.qmsElement.getSelfType();
				if(type==0){
					action.setEnabled(false);
				}						
			}		
			
		}		
	}

}
