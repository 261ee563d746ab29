/*
 * Shows a read-only attribute dialog for a post node in the outer organization tree.
 * selectionChanged stores the selected post node and its element, and passes the element to
 * QmsOutRefreshManager as the current level. run needs that selection first: it climbs from the
 * node to the tree root, marks the root in-level, registers it as the refresh manager's top node,
 * and builds a name-to-arrow map of the node's parent and children. It then opens the dialog with
 * editing disabled and clears the root's in-level flag once open returns.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDepartmentDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationPostNode;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OuterOrganizationPostAttributeAction implements IObjectActionDelegate {
	private QmsElement qmsElement ;
	private OuterOrganizationPostNode wNode;
	/**
	 * The element manager is looked up by bean name once, when the action object is created.
	 */
	private QMSElementManager manager = (QMSElementManager) ObjectFactory
			.getObject("qmsElementManager");

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		Shell shell = Display.getCurrent().getActiveShell();
		OuterOrganizationNode topNode =this.getTopNode();
		// The root becomes the refresh manager's top node before the dialog opens, so anything the
		// dialog refreshes is anchored at the whole tree.
		QmsOutRefreshManager.getInstance().setTopNode(topNode);
		EditOuterOrganizationPackageDepartmentDialog dialog = new EditOuterOrganizationPackageDepartmentDialog(
				shell);
		dialog.setQmsElement(qmsElement);
		dialog.setRelation(this.getRelation(wNode)) ;
		dialog.setEnable(false);
		dialog.setFrom(0);
		dialog.open();
		topNode.setInLevel(false) ;
	}
	
	/**
	 * Builds the map by marking the parent's name with "<--" and each child's name with "-->". For
	 * example, parent "Sales" with children "A" and "B" gives {Sales=<--, A=-->, B=-->}. Children
	 * are put after the parent, so a child sharing the parent's name overwrites its arrow.
	 * Hashtable rejects null keys, so every stored name must be non-null.
	 */
	private Hashtable<String,String> getRelation(OuterOrganizationPostNode node){
		Hashtable<String,String> result=new Hashtable<String,String>();
		QmsElement currentElement = node.getQmsElement() ;
		//取得父对象
		Object obj = node.getParent();
		//记录关联状态
		if (obj instanceof OuterOrganizationNode) {
			OuterOrganizationNode pNode = (OuterOrganizationNode) obj;
			QmsElement parent = pNode.getQmsElement() ;
			if (parent!=null){
				result.put(parent.getName(), "<--");
			}
		}
		//记录关联状态
		if (obj instanceof OuterOrganizationDepartmentNode) {
			OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) obj;
			QmsElement parent = pNode.getQmsElement() ;
			if  (parent!=null){
				result.put(parent.getName(), "<--");
			}
		}
		//记录关联状态
		if (currentElement!=null){
			// Children are read from the manager by the current element's id rather than from the
			// tree node's own children.
			List<QmsElement> childs = manager.getSubQmsElementsOfQmsElement(currentElement.getId());
			if (childs == null || childs.size() == 0) {
				return result ;
			}
			int size = childs.size();
			for (int i = 0; i < size; i++) {
				QmsElement child = childs.get(i);
				if (child!=null){
					result.put(child.getName(), "-->");
				}
			}
			return result ;
		}else{
		return result ;	
		}
	}

	/**
	 * Only a post node as first element updates the stored node and element; any other selection
	 * keeps the earlier ones.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// 取得当前被选中的枝节点
		if (selection instanceof StructuredSelection) {
			StructuredSelection structured = (StructuredSelection) selection;
			if (structured.getFirstElement() instanceof OuterOrganizationPostNode) {
				wNode = (OuterOrganizationPostNode) structured.getFirstElement();
				qmsElement = wNode.getQmsElement() ;
				QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement) ;
			}
		}
	}
	/**
	 * Follows parent links while the parent is a QmsElementCommTreeNode and keeps the last such
	 * node. For example, post to department to organization, whose parent is not a tree node,
	 * yields the organization. The cast requires that topmost node to be an OuterOrganizationNode.
	 */
	private OuterOrganizationNode getTopNode(){
		Object tempObj;
		QmsElementCommTreeNode tempNode;
		QmsElementCommTreeNode tempReturn = wNode ;
		tempObj = wNode.getParent();
		while (tempObj instanceof QmsElementCommTreeNode) {
			tempNode = (QmsElementCommTreeNode) tempObj;
			tempReturn = tempNode;
			tempObj = tempNode.getParent();
		}
		// Set here and reset in run after the dialog, so the flag is true only while the dialog is
		// shown.
		tempReturn.setInLevel(true) ;
		return (OuterOrganizationNode) tempReturn;
	}


}
