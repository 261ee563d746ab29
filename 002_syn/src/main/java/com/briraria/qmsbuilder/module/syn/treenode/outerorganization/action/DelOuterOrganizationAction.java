/*
 * Deletes the organization element behind the selected tree node after the user confirms. It then
 * closes the gap in the selfType order of the remaining elements and takes the node out of the
 * tree. selectionChanged stores the node, and run reads it, asks the user and calls del, so a
 * selection must arrive before run.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
* 文件名称：DelOuterOrganizationAction.java
* 功能描述：删除组织架构Action
*/
public class DelOuterOrganizationAction implements IObjectActionDelegate {

	/**
	 * Last selected organization node. It is replaced only when the first selected element is an
	 * OuterOrganizationNode, and any other selection keeps the earlier one.
	 */
	private OuterOrganizationNode node;
	
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");;
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	
	/**
	 * Exactly one prompt is shown, since the child count is either above zero or zero. With
	 * children, the question warns that the departments or posts under the organization go too;
	 * with none, it is a plain confirmation. Declining leaves everything unchanged.
	 */
	public void run(IAction action) {
		
		QmsElement qmsElement=node.getQmsElement();
		List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		if (qmsElements.size() > 0) {
			if (MessageDialog.openQuestion(null,"询问信息","该组织下有部门或岗位，删除组织时将同时删除组织下部门或岗位信息，您确实要删除吗？")){
				del(qmsElement);
			}
		}
		if (qmsElements.size() < 1){
			if (MessageDialog.openQuestion(null,"询问信息","您确实要删除吗？")){
			del(qmsElement);
			}
		}
		
	}
	private void del(QmsElement qmsElement ) {
		// The list and b are both read before the delete, so the loop compares against the
		// position of the removed element.
		List<QmsElement> Elements = manager.getQmsElementsOfRoot("5");
		int b=qmsElement.getSelfType();
		manager.delete(qmsElement);
    	// Example: elements at selfType 0, 1, 2, 3 with 1 deleted give 2 saved as 1 and 3 saved as
    	// 2, leaving 0, 1, 2. A listed copy of the deleted element equals b, so it is skipped.
    	for(int i=0;i<Elements.size();i++){
    		int a=Elements.get(i).getSelfType();
			if(a>b){
				Elements.get(i).setSelfType(a-1);
    			manager.saveQmsElement(Elements.get(i));
    		}
		}
		NewObjectUILogicManager_syn.getInstance().remove(node);
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection){
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OuterOrganizationNode){
				node = (OuterOrganizationNode) s.getFirstElement();
			}
		}
	}
	
}
