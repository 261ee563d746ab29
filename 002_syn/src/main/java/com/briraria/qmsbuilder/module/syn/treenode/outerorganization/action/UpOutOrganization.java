/*
 * Moves a selected department or post node one place up by swapping its selfType with the
 * preceding element's. selectionChanged stores the first selected object and its element, and
 * disables the action when that element's selfType is 0. run saves the refresh manager's current
 * top node, and may point it at the selected node's parent. It swaps the two selfType values,
 * saves both elements, refreshes the tree, and restores the saved top node. run relies on
 * selectionChanged having stored a department or post element.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationPostNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class UpOutOrganization implements IObjectActionDelegate {
	private Object wNode;
	private Object ObjNode;
	private QmsElement qmsElement ;
	private QMSElementManager manager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	public void run(IAction action) {
		// Kept so it can be restored at the end, after the refresh has run against the parent.
		ObjNode =QmsOutRefreshManager.getInstance().getTopNode() ;

		// The top node is replaced only when the parent is an organization or a department node.
		// For any other parent the previous top node stays in effect during the refresh.
		if (wNode instanceof OuterOrganizationPostNode) {
			OuterOrganizationPostNode pNode = (OuterOrganizationPostNode) wNode;
		
			if (pNode.getParent() instanceof OuterOrganizationNode) {
				QmsOutRefreshManager.getInstance().setTopNode(pNode.getParent()) ;
			}
			if (pNode.getParent() instanceof OuterOrganizationDepartmentNode) {
				QmsOutRefreshManager.getInstance().setTopNode(pNode.getParent()) ;
			}
		}
		if (wNode instanceof OuterOrganizationDepartmentNode) {
			OuterOrganizationDepartmentNode dNode = (OuterOrganizationDepartmentNode) wNode;
			if (dNode.getParent() instanceof OuterOrganizationNode) {
				QmsOutRefreshManager.getInstance().setTopNode(dNode.getParent()) ;
			}
			if (dNode.getParent() instanceof OuterOrganizationDepartmentNode) {
				QmsOutRefreshManager.getInstance().setTopNode(dNode.getParent()) ;
			}

		}
		
		// The swap exchanges positions. If the selected element has selfType 3 and getPreElement
		// returns one with 2, the selected element becomes 2 and the previous one becomes 3.
		int selfType = qmsElement.getSelfType() ;
		QmsElement upqms = manager.getPreElement(qmsElement);
		int upSelfType = upqms.getSelfType();
		

		qmsElement.setSelfType(upSelfType);
		upqms.setSelfType(selfType) ;
		// Both changed elements are handed over together so neither position is saved alone.
		QmsOutRefreshManager.getInstance().saveupanddown(qmsElement,upqms) ;

		QmsOutRefreshManager.getInstance().refreshTreeNode();
		QmsOutRefreshManager.getInstance().setTopNode(ObjNode) ;
	}



	public void selectionChanged(IAction action, ISelection selection) {
		// Enabled is reset on every selection so that a disable from an earlier first-position
		// node does not stick.
		action.setEnabled(true);
		// 取得当前被选中的枝节点
		if (selection instanceof StructuredSelection) {
			StructuredSelection structured = (StructuredSelection) selection;
			wNode = structured.getFirstElement(); // run sets the refreshed top node from it
			if (structured.getFirstElement() instanceof OuterOrganizationDepartmentNode) {
				OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) wNode;
				pNode = (OuterOrganizationDepartmentNode) structured
						.getFirstElement();
				qmsElement = pNode.getQmsElement() ;
				// A selfType of 0 marks the first position, which has no predecessor to swap with,
				// so moving up is disabled.
				if (qmsElement.getSelfType() == 0) {
					action.setEnabled(false);
				}
			}
			if (structured.getFirstElement() instanceof OuterOrganizationPostNode) {
				OuterOrganizationPostNode dNode = (OuterOrganizationPostNode) wNode;
				dNode = (OuterOrganizationPostNode) structured
						.getFirstElement();
				qmsElement = dNode.getQmsElement() ;
				if (qmsElement.getSelfType() == 0) {
					action.setEnabled(false);
				}

			}
		}
	}

}
