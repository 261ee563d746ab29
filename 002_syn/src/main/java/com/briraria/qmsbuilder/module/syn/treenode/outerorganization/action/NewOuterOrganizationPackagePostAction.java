/*
 * Opens the edit dialog for a new element of type 4 under the selected organization or department
 * node. selectionChanged records the node and its element and passes the element to
 * QmsOutRefreshManager.setCurrentLevelChapterDef. run sets the refresh manager's top node to the
 * outermost element node above the selection, the default selection to that node and the
 * new-organization flag, then shows the dialog. Afterwards it clears the flag and the top node's
 * inLevel. The dialog receives the selected element, a new element and a relation map naming the
 * selected element.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDepartmentDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;

import java.util.Hashtable;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewOuterOrganizationPackagePostAction implements IObjectActionDelegate {
	/**
	 * Node chosen in the last matching selection; getTopNode and getRelation start from it.
	 */
	private QmsElementCommTreeNode wNode;
	private QmsElement qmsElement;
	/**
	 * New element created on every run and passed to the dialog with setQmsElement.
	 */
	private QmsElement Element;
	
	public void run(IAction action) {
        // Display.getCurrent gives null outside the UI thread, so run has to be invoked there.
        Shell shell=Display.getCurrent().getActiveShell();
		QmsElementCommTreeNode topNode = getTopNode();
		QmsOutRefreshManager.getInstance().setTopNode(topNode);
		QmsOutRefreshManager.getInstance().setDefaultSelect(wNode);
		QmsOutRefreshManager.getInstance().setNewOrg(true);
		topNode.setInLevel(true);
		
		EditOuterOrganizationPackageDepartmentDialog dialog = new EditOuterOrganizationPackageDepartmentDialog(shell);
		// The new element and the selected element are both given type "4"; the selected one is
		// modified in place before setElement receives it.
		Element=new QmsElement(4);
		Element.setType("4");
		qmsElement.setType("4");
		dialog.setElement(qmsElement);
    	dialog.setFrom(11);
    	dialog.setQmsElement(Element);
    	dialog.setRelation(getRelation(wNode));
		dialog.open();
		// Cleared after open returns; an exception from open would leave both set.
		QmsOutRefreshManager.getInstance().setNewOrg(false);
		topNode.setInLevel(false);

		
	}
	
	/**
	 * Yields at most one entry, mapping the selected element's name to "<--", so an organization
	 * named Head gives {Head=<--}. The map is empty for other node types or a null element.
	 */
	private Hashtable<String, String> getRelation(QmsElementCommTreeNode node) {
		Object obj = node;
		Hashtable<String, String> result = new Hashtable<String, String>();
		if(obj instanceof OuterOrganizationNode){
			OuterOrganizationNode pNode = (OuterOrganizationNode) obj;
			QmsElement parent = pNode.getQmsElement();
			if (parent != null) {
    				result.put(parent.getName(), "<--");
			}
		}
		if(obj instanceof OuterOrganizationDepartmentNode){
			OuterOrganizationDepartmentNode pNode = (OuterOrganizationDepartmentNode) obj;
			QmsElement parent = pNode.getQmsElement();
			if (parent != null) {
    				result.put(parent.getName(), "<--");
			}
		}
		return result;
	}

	/**
	 * Selections that are neither organization nor department nodes keep the previous wNode and
	 * qmsElement, so run uses the last matching one.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection s=(StructuredSelection)selection;
			if(s.getFirstElement() instanceof OuterOrganizationNode){
				OuterOrganizationNode node = (OuterOrganizationNode)s.getFirstElement();
				qmsElement=node.getQmsElement();
				QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
				wNode = node;
			}else if(s.getFirstElement() instanceof OuterOrganizationDepartmentNode){
				OuterOrganizationDepartmentNode node = (OuterOrganizationDepartmentNode)s.getFirstElement();
				qmsElement=node.getQmsElement();
				QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
				wNode = node;
			}
		}
	}
	/**
	 * Follows getParent while the parent is a QmsElementCommTreeNode and returns the highest such
	 * node. For a department under an organization whose parent is not such a node, the result is
	 * the organization; a node without such a parent returns itself. inLevel is also set on the
	 * result here, and again in run.
	 */
	private QmsElementCommTreeNode getTopNode() {
		QmsElementCommTreeNode currentRootNode = wNode;
		Object tmp = wNode.getParent();
		while (tmp instanceof QmsElementCommTreeNode) {
			QmsElementCommTreeNode nn = (QmsElementCommTreeNode) tmp;
			currentRootNode = nn;
			tmp = nn.getParent();
		}
		currentRootNode.setInLevel(true);
		return currentRootNode;
	}
	

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}
	
}
