/*
 * Deletes a department element from the organization tree after a chain of confirmation dialogs.
 * run first looks up the department's direct sub-elements and takes one of two paths. With
 * sub-elements, it refuses if any of them or the department is linked to an activity, and
 * otherwise collects them. Without sub-elements, it checks only the department. In either path, an
 * element in the quality system has its first chapter deleted before del removes the department,
 * renumbers its siblings and drops the tree node, which selectionChanged must have set before run.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DelOrganizationDepartmentAction implements IObjectActionDelegate{
	/**
	 * Set only when the first selected item is a department node; any other selection leaves the
	 * previous value in place.
	 */
	private OrganizationalDepartmentNode node;
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	private QMSDocumentManager dmanager=(QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	public void run(IAction action) {
		QmsElement qmsElement=node.getQmsElement();
		// The number of direct sub-elements decides which of the two branches below applies; at
		// most one branch's size test can hold.
		List<QmsElement>qmsElements=manager.getSubQmsElementsOfQmsElement(qmsElement.getId());
		List<QmsElement> qes = new ArrayList<QmsElement>();
		if(qmsElements.size() > 0 && MessageDialog.openQuestion(null, "询问信息", "该部门下有岗位，删除部门时将同时删除部门下岗位信息，您确实要删除吗？")){
			boolean ok = true;
			// The first sub-element linked to an activity stops the loop and blocks the whole
			// deletion, so nothing is deleted.
			for(int i = 0 ; i<qmsElements.size() ; i++){
				QmsElement q=qmsElements.get(i);
				if(manager.isLinkedToActivity(q)){
					ok = false;
					MessageDialog.openInformation(null, "提示信息", "该部门下有已加入协同程序的节点，禁止删除！");
					break;
				}
				qes.add(q);
			}
			if(ok){
				if(!manager.isLinkedToActivity(qmsElement)){
					qes.add(qmsElement);
					
					// A second confirmation is asked when some descendant is in the quality system
					// or the department itself is; declining it leaves everything untouched.
					if(manager.validateQmsElementChildInQMS(qmsElement.getId()) || qmsElement.isQms()){
						if(MessageDialog.openQuestion(null, "询问信息", "该组织元素含有加入质量管理体系的子节点，若要进行删除，则该组织元素及其子节点对应的体系文件将被删除，是否继续此操作？")){
							for(int t = 0 ; t<qes.size() ; t++){
								QmsElement element = qes.get(t);
								// Only the first chapter returned for each collected element is
								// deleted; a null or empty list skips that element.
								List<Chapter>list=manager.getChapterOfQmsElement(element.getId());
								if(list!=null && list.size()>0)
									dmanager.deleteChapter(list.get(0).getId());
							}
							del(qmsElement);
							return;
						}
					}else{
						del(qmsElement);
						return;
					}
				}else{
					MessageDialog.openInformation(null, "提示信息", "禁止删除已加入协同程序的部门！");
				}
			}
		}
		
		// Also reached after the first branch is declined or refused, but then the size test fails
		// and nothing more happens.
		if(qmsElements.size() < 1 && MessageDialog.openQuestion(null, "询问信息", "您确实要删除吗？")){
			if(!manager.isLinkedToActivity(qmsElement)){
				if(!qmsElement.isQms()){
					del(qmsElement);
				}else{
					if(MessageDialog.openQuestion(null, "询问信息", "如果您删除该组织元素，该组织元素在质量管理体系对应的体系文件将被删除。是否继续该操作？")){
						List<Chapter>list=manager.getChapterOfQmsElement(qmsElement.getId());
						if(list!=null && list.size()>0)
							dmanager.deleteChapter(list.get(0).getId());
						del(qmsElement);
					}
				}
			}else{
				MessageDialog.openInformation(null, "提示信息", "禁止删除已加入协同程序的部门！");
			}
		}
	}
	
	/**
	 * Siblings are fetched before the delete so their numbers can be closed up: with siblings
	 * numbered 0,1,2,3 and number 1 deleted, 2 becomes 1 and 3 becomes 2. The deleted element is
	 * in the list too but is skipped, because its number is not greater than itself.
	 */
	private void del(QmsElement qmsElement){
		List<QmsElement> Elements=manager.getSubQmsElementsOfQmsElement(qmsElement.getParent().getId());
		int selfType=qmsElement.getSelfType();
		manager.delete(qmsElement);
		// 后续同级元素的序号依次前移
		for(int i=0;i<Elements.size();i++){
			int tmp=Elements.get(i).getSelfType();
			if(tmp>selfType){
				Elements.get(i).setSelfType((tmp-1));
				manager.saveQmsElement(Elements.get(i));
			}
		}
		NewObjectUILogicManager_syn.getInstance().remove(node);
	}

	/**
	 * Any selection whose first item is not a department node keeps the node from the earlier
	 * call.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection s=(StructuredSelection)selection;
			if(s.getFirstElement() instanceof OrganizationalDepartmentNode){
				node=(OrganizationalDepartmentNode) s.getFirstElement();
			}
		}
	}
}
