/*
 * Moves the selected post or department one place down among its siblings by swapping its sequence
 * number with the next sibling's. selectionChanged records the node and its element and disables
 * the action for the last sibling; run relies on those fields. run temporarily makes the node's
 * parent the refresh manager's top node. It then saves both swapped elements through the refresh
 * manager, refreshes the tree and restores the top node it found.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DownOrganization  implements IObjectActionDelegate{
	/**
	 * Last selected post or department node; run reads it to choose the temporary top node.
	 */
	private Object wNode;
	/**
	 * Top node captured at the start of run and put back at its end.
	 */
	private Object ObjNode;
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

	/**
	 * Element of the selected node, whose number run swaps.
	 */
	private QmsElement qmsElement;
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		
		ObjNode = QmsRefreshManager.getInstance().getTopNode();
		
		  // The parent becomes top node only when it is an organization or department node;
		  // otherwise the current top node stays for the refresh.
		  if(wNode instanceof OrganizationalPostNode){
		 OrganizationalPostNode pNode =(OrganizationalPostNode)wNode;
		 if(pNode.getParent() instanceof OrganizationNode){
			QmsRefreshManager.getInstance().setTopNode(pNode.getParent());
		 }
		 if(pNode.getParent() instanceof OrganizationalDepartmentNode){
				QmsRefreshManager.getInstance().setTopNode(pNode.getParent());
		 }
		}
		
		
		if(wNode instanceof OrganizationalDepartmentNode ){
			OrganizationalDepartmentNode dNode = (OrganizationalDepartmentNode)wNode;
			if(dNode.getParent() instanceof OrganizationNode){
				QmsRefreshManager.getInstance().setTopNode(dNode.getParent());
			}
			if(dNode.getParent() instanceof OrganizationalDepartmentNode){
				QmsRefreshManager.getInstance().setTopNode(dNode.getParent());
			}
		}
	
		// 与下一个同级元素交换序号
		int selfType=qmsElement.getSelfType();
		// The two numbers are exchanged, so 1 and 2 become 2 and 1, and both elements are saved in
		// one call.
		QmsElement upqms=manager.getNextElement(qmsElement);
		int upSelfType=upqms.getSelfType();
		 qmsElement.setSelfType(upSelfType);
		 upqms.setSelfType(selfType);
		QmsRefreshManager.getInstance().saveupanddown(qmsElement, upqms);
		// The refresh runs while the parent is top node; only afterwards is the earlier top node
		// put back.
		QmsRefreshManager.getInstance().refreshTreeNode();
		QmsRefreshManager.getInstance().setTopNode(ObjNode);
		
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Enabled first so that a disable from an earlier selection does not carry over; only an
		// element in last position turns it off.
		action.setEnabled(true);
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OrganizationalPostNode) {
				 OrganizationalPostNode pNode =(OrganizationalPostNode)wNode;
				pNode = (OrganizationalPostNode) s.getFirstElement();
				wNode = pNode;
				qmsElement =  pNode.getQmsElement();
				List<QmsElement>qmsElements=manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
				// The last sibling is taken to hold number size minus one: with three siblings
				// lastIndex is 2, and an element numbered 2 cannot move down.
				int lastIndex=qmsElements.size()-1;
				if(qmsElement.getSelfType() == lastIndex){
					 action.setEnabled(false);
				}
				
			}
			if(s.getFirstElement() instanceof OrganizationalDepartmentNode){
				 OrganizationalDepartmentNode dNode =(OrganizationalDepartmentNode)wNode;
				dNode = (OrganizationalDepartmentNode) s.getFirstElement();
				wNode = dNode;
				
				qmsElement =  dNode.getQmsElement();
				List<QmsElement>qmsElements=manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
				int lastIndex=qmsElements.size()-1;
				if(qmsElement.getSelfType() == lastIndex){
					 action.setEnabled(false);
				}
			}
		}
	}

}
