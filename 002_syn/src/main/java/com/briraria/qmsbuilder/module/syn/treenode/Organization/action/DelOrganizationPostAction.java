/*
 * Deletes a post element from the organization tree. run refuses when the post is linked to an
 * activity. Otherwise it asks for confirmation, and for an element in the quality system it asks a
 * second time and deletes that element's first chapter before calling del. del removes the
 * element, moves later siblings' numbers down by one and drops the tree node held in node, which
 * selectionChanged must have set.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DelOrganizationPostAction implements IObjectActionDelegate{
	private OrganizationalPostNode node;
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	private QMSDocumentManager dmanager=(QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	public void run(IAction action) {
		QmsElement qmsElement = node.getQmsElement();
		// The activity check comes before any question, so a linked post only gets the information
		// message.
		if (!manager.isLinkedToActivity(qmsElement)) {
			if (MessageDialog.openQuestion(null, "询问信息", "您确实要删除吗？")) {
				if (qmsElement.isQms()) {
					if (MessageDialog
							.openQuestion(
									null,
									"询问信息",
									"如果您删除该组织元素，该组织元素在质量管理体系对应的体系文件将被删除。是否继续该操作？")) {
						List<Chapter> list = manager.getChapterOfQmsElement(qmsElement.getId());
						// Only the first chapter in the list is deleted; a null or empty list goes
						// straight to del.
						if(list!=null && list.size()>0)
							dmanager.deleteChapter(list.get(0).getId());
						del(qmsElement);
					}
				} else
					del(qmsElement);
			} 
		}else{
			MessageDialog.openInformation(null, "提示信息", "该组织元素已参与流程，不允许删除！");
		}
	}
	
	private void del(QmsElement qmsElement){
		// Siblings are read before the delete: deleting number 2 of 0..4 renumbers 3 and 4 to 2
		// and 3, while the deleted element, whose number is not greater, is left alone.
		List<QmsElement> qmsElements=manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
		int selfType=qmsElement.getSelfType();
		manager.delete(qmsElement);
		// 后续同级元素的序号依次前移
		for(int i=0;i<qmsElements.size();i++){
			int tmp=qmsElements.get(i).getSelfType();
			if(tmp>selfType){
				qmsElements.get(i).setSelfType((tmp-1));
				manager.saveQmsElement(qmsElements.get(i));
			}
		}
		NewObjectUILogicManager_syn.getInstance().remove(node);

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection s=(StructuredSelection)selection;
			// Any other selection leaves node as it was.
			if(s.getFirstElement() instanceof OrganizationalPostNode){
				node=(OrganizationalPostNode) s.getFirstElement();
			}
		}
	}
}
