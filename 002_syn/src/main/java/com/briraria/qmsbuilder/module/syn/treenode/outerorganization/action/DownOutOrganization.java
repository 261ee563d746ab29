/*
 * Moves the selected department or post one place down among its siblings. It swaps the element's
 * selfType with that of the element manager.getNextElement returns, and saves both through
 * QmsOutRefreshManager. selectionChanged records the selection, resolves its element and disables
 * the action when that element is already last. run sets the refresh manager's top node to the
 * selection's parent around the save and refresh, then restores the earlier top node.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationPostNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DownOutOrganization implements
		IObjectActionDelegate {

	/**
	 * Element of the last department or post selection; other selections keep the earlier value.
	 */
	private QmsElement qmsElement;
	/**
	 * Raw first selected element, of any type.
	 */
	private Object wNode;
	/**
	 * Top node saved at the start of run and put back at its end.
	 */
	private Object ObjNode;
	private QMSElementManager manager = (QMSElementManager) ObjectFactory
	.getObject("qmsElementManager");

	public DownOutOrganization() {
		super();
	}

	public void run(IAction action) {
   		// Saved first so the final setTopNode can undo the temporary change made below.
   		ObjNode = QmsOutRefreshManager.getInstance().getTopNode();
   		// Only an organization or department parent becomes the top node; any other parent leaves
   		// the top node as it was.
   		if(wNode instanceof OuterOrganizationPostNode){
			OuterOrganizationPostNode pNode = (OuterOrganizationPostNode) wNode;	
			if (pNode.getParent() instanceof OuterOrganizationNode) {
				QmsOutRefreshManager.getInstance().setTopNode(pNode.getParent());
			}
			if (pNode.getParent() instanceof OuterOrganizationDepartmentNode) {
				QmsOutRefreshManager.getInstance().setTopNode(pNode.getParent());
			}
   		}
   		if(wNode instanceof OuterOrganizationDepartmentNode){
			OuterOrganizationDepartmentNode dNode = (OuterOrganizationDepartmentNode) wNode;	
			if (dNode.getParent() instanceof OuterOrganizationNode) {
				QmsOutRefreshManager.getInstance().setTopNode(dNode.getParent());
			}
			if (dNode.getParent() instanceof OuterOrganizationDepartmentNode) {
				QmsOutRefreshManager.getInstance().setTopNode(dNode.getParent());
			}
   		}
		// Swap example: the selected element at selfType 1 and the next at 2 end up at 2 and 1,
		// and both go to saveupanddown before the refresh.
		int a = qmsElement.getSelfType();
		QmsElement upqms = manager.getNextElement(qmsElement);
		int b = upqms.getSelfType();
		qmsElement.setSelfType(b);
		upqms.setSelfType(a);
		QmsOutRefreshManager.getInstance().saveupanddown(qmsElement, upqms);
		QmsOutRefreshManager.getInstance().refreshTreeNode();
		QmsOutRefreshManager.getInstance().setTopNode(ObjNode);
		
	}	
	
	public void selectionChanged(IAction action, ISelection selection) {
		// Enabled first on every selection change, so a disable from an earlier last-place
		// selection does not carry over.
		action.setEnabled(true);
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;	
			wNode = s.getFirstElement(); // run sets the refreshed top node from it
			if (s.getFirstElement() instanceof OuterOrganizationDepartmentNode) {
				OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) wNode;	
				pNode = (OuterOrganizationDepartmentNode) s.getFirstElement();
				qmsElement = pNode.getQmsElement();
				List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
				// With three siblings c is 2, so an element whose selfType is 2 disables the
				// action.
				int c = qmsElements.size() - 1;
				if (qmsElement.getSelfType() == c) {
					action.setEnabled(false);
				}
			}
			// Same last-place check for posts, counted against the sub-elements of the post's
			// parent.
			if (s.getFirstElement() instanceof OuterOrganizationPostNode) {
				OuterOrganizationPostNode dNode = (OuterOrganizationPostNode) wNode;	
				dNode = (OuterOrganizationPostNode) s.getFirstElement();
				qmsElement = dNode.getQmsElement();
				List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
				int c = qmsElements.size() - 1;
				if (qmsElement.getSelfType() == c) {
					action.setEnabled(false);
				}
			}
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
