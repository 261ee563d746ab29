/*
 * Deletes the department element behind the selected tree node after confirmation. It refuses with
 * a notice when manager.isLinkedToActivity reports a link. Otherwise it shifts later siblings
 * under the same parent down one selfType place and removes the node from the tree.
 * selectionChanged must store a node before run uses it.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
* 文件名称：DelOuterOrganizationDepartmentAction.java
* 功能描述：删除组织架构Action
*/
public class DelOuterOrganizationDepartmentAction implements IObjectActionDelegate {

	/**
	 * Last selected department node; other selections leave it unchanged.
	 */
	private OuterOrganizationDepartmentNode node;
	
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");;
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	
	/**
	 * The child list only chooses the prompt text, which warns when posts exist under the
	 * department. The link check runs only after a yes, so a linked department still shows the
	 * question before the refusal notice.
	 */
	public void run(IAction action) { 
		QmsElement qmsElement=node.getQmsElement();
		List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		if (qmsElements.size()> 0) {
			if (MessageDialog.openQuestion(null,"询问信息","该部门下有岗位，删除部门时将同时删除部门下岗位信息，您确实要删除吗？")){
				if(!manager.isLinkedToActivity(qmsElement)){
				del(qmsElement);
				}else{
					MessageDialog.openInformation(null,"提示信息","禁止删除已加入协同程序的部门！");
				}
			}
		}
		if (qmsElements.size()< 1){
			if (MessageDialog.openQuestion(null,"询问信息","您确实要删除吗？")){
			if(!manager.isLinkedToActivity(qmsElement)){
			del(qmsElement);
			}else{
				MessageDialog.openInformation(null,"提示信息","禁止删除已加入协同程序的部门！");
			}
			}
		}
		
	}
	/**
	 * Siblings come from the parent's sub-element list, fetched before the delete. Each sibling
	 * whose selfType is above the deleted one's drops by one and is saved, so siblings 0, 1, 2
	 * with 0 removed become 0, 1.
	 */
	private void del(QmsElement qmsElement ) {
		List<QmsElement> Elements = manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
		int b=qmsElement.getSelfType();
		manager.delete(qmsElement);
    	for(int i=0;i<Elements.size();i++){
    		int a=Elements.get(i).getSelfType();
			if(a>b){
				Elements.get(i).setSelfType(a-1);
    			manager.saveQmsElement(Elements.get(i));
    		}
		}
		// The tree node is removed last, after the stored elements have been renumbered.
		NewObjectUILogicManager_syn.getInstance().remove(node);
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection){
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OuterOrganizationDepartmentNode){
				node = (OuterOrganizationDepartmentNode) s.getFirstElement();
			}
		}
	}
	
}
