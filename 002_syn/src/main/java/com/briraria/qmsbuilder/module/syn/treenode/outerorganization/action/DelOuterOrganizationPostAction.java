/*
 * Deletes the post element behind the selected tree node once the user confirms and
 * manager.isLinkedToActivity reports no link; otherwise a notice is shown and nothing changes.
 * After deletion, later siblings under the same parent move up one selfType place and the node
 * leaves the tree.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationPostNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
* 文件名称：DelOuterOrganizationPostAction.java
* 功能描述：删除组织架构Action
*/
public class DelOuterOrganizationPostAction implements IObjectActionDelegate {

	/**
	 * Set by selectionChanged from an OuterOrganizationPostNode; run dereferences it, so it must
	 * be set first.
	 */
	private OuterOrganizationPostNode node;
	
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");;
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	
	/**
	 * There is no child check here: a single confirmation comes first, then the link check.
	 */
	public void run(IAction action) {
		
		QmsElement qmsElement=node.getQmsElement();
		if (MessageDialog.openQuestion(null,"询问信息","您确实要删除吗？")){
			if(!manager.isLinkedToActivity(qmsElement)){
			del(qmsElement);
			}else{
				MessageDialog.openInformation(null,"提示信息","禁止删除已加入协同程序的岗位！");
			}
		}
		
	}
	private void del(QmsElement qmsElement ) {
		// The list is read before the delete, so it may still hold the deleted post; that post's
		// selfType equals b and is not shifted.
		List<QmsElement> qmsElements = manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
		int b=qmsElement.getSelfType();
		manager.delete(qmsElement);

		// Example: siblings at 0, 1, 2, 3 with 2 deleted. Only 3 exceeds b, so it is saved as 2,
		// giving 0, 1, 2.
		for(int i=0;i<qmsElements.size();i++){
			int a=qmsElements.get(i).getSelfType();
			if(a>b){
				qmsElements.get(i).setSelfType(a-1);
				manager.saveQmsElement(qmsElements.get(i));
			}
		}
		NewObjectUILogicManager_syn.getInstance().remove(node);
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection){
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OuterOrganizationPostNode){
				node = (OuterOrganizationPostNode) s.getFirstElement();
			}
		}
	}
	
}
