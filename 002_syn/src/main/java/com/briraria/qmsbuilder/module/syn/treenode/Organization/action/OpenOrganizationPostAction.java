/*
 * Opens the edit dialog for a post node while the top node tracked by QmsRefreshManager
 * temporarily becomes the post's parent. selectionChanged stores the selected
 * OrganizationalPostNode and its element and publishes the element to QmsRefreshManager. run saves
 * the current top node and marks it in-level when it is an OrganizationNode. It then switches the
 * top node and default selection to the post's parent and shows EditOrganizationElementDialog with
 * a relation table from getRelation. Afterwards it clears the flag and restores the saved top
 * node. The dialog's result is not read here.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenOrganizationPostAction implements IObjectActionDelegate {

    /**
     * Post node from the latest selection whose first element was an OrganizationalPostNode; run
     * depends on it being set.
     */
    private OrganizationalPostNode wNode;

    /**
     * Top node as it stood when run began, kept so it can be restored after the dialog.
     */
    private Object ObjNode;

    private QmsElement qmsElement;

    private QMSElementManager manager = (QMSElementManager) ObjectFactory
	    .getObject("qmsElementManager");

    /*
     * (非 Javadoc)
     * 
     * @see
     * org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action
     * .IAction, org.eclipse.ui.IWorkbenchPart)
     */
    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    @Override
    public void run(IAction action) {
	// The prior top node is saved as the former node before anything changes, so the dialog and
	// the restore step below both see the original value.
	ObjNode = QmsRefreshManager.getInstance().getTopNode();
	QmsRefreshManager.getInstance().setFormerNode(ObjNode);
	if (null != ObjNode && ObjNode instanceof OrganizationNode) {
	    ((OrganizationNode) ObjNode).setInLevel(true);
	}
	// The top node moves to the parent only for these two parent types. For any other parent the
	// saved top node stays in place while the dialog is open, though the default selection is
	// still set to that parent.
	if (wNode.getParent() instanceof OrganizationNode) {
    	QmsRefreshManager.getInstance().setTopNode(wNode.getParent());
	}
	if (wNode.getParent() instanceof OrganizationalDepartmentNode) {
	    QmsRefreshManager.getInstance().setTopNode(wNode.getParent());
	}
	QmsRefreshManager.getInstance().setDefaultSelect(wNode.getParent());
	Shell shell = Display.getCurrent().getActiveShell();
	EditOrganizationElementDialog dialog = new EditOrganizationElementDialog(
		shell);
	dialog.setElement(qmsElement);
	dialog.setFrom(12);
	dialog.setQmsElement(qmsElement);
	dialog.setONode(ObjNode);
	dialog.setNode(wNode);
	dialog.setO(wNode);
	dialog.setRelation(getRelation(wNode));
	dialog.setOpen(false, qmsElement);
	dialog.open();
	if (null != ObjNode && ObjNode instanceof OrganizationNode) {
	    ((OrganizationNode) ObjNode).setInLevel(false);
	}
	// Restores the saved top node once open returns; this can be null if no top node was set.
	QmsRefreshManager.getInstance().setTopNode(ObjNode);
    }

    /**
     * The parent's name maps to "<--" when the parent is an organization or department node with
     * an element. Each non-null direct child from getSubQmsElementsOfQmsElement maps to "-->".
     * Since children are written last, a child named like the parent replaces the parent entry.
     * For a post under department "Sales" with children "Clerk" and "Lead", the result is
     * {Sales=<--, Clerk=-->, Lead=-->}. A null or empty child list returns just the parent entry.
     */
    @SuppressWarnings("unchecked")
    private Hashtable<String, String> getRelation(OrganizationalPostNode node) {

	Hashtable<String, String> result = new Hashtable<String, String>();
	QmsElement currentElement = node.getQmsElement();
	Object obj = node.getParent();
	OrganizationNode pNode = null;
	OrganizationalDepartmentNode opNode = null;
	if (obj instanceof OrganizationNode) {
    	pNode = (OrganizationNode) obj;
	    QmsElement parent = pNode.getQmsElement();
	    if (parent != null)
		result.put(parent.getName(), "<--");
	}
	if (obj instanceof OrganizationalDepartmentNode) {
	    opNode = (OrganizationalDepartmentNode) obj;
	    QmsElement parent = opNode.getQmsElement();
	    if (parent != null)
		result.put(parent.getName(), "<--");
	}
	if (currentElement != null) {
	    List<QmsElement> childs = manager
		    .getSubQmsElementsOfQmsElement(currentElement.getId());
	    if (childs == null || childs.size() == 0)
		return result;
	    QmsElement c = null;
	    int size = childs.size();

	    for (int i = 0; i < size; i++) {
		c = childs.get(i);
		if (c != null) {
		    result.put(c.getName(), "-->");
		}
	    }
	    return result;
	}
	return result;
    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action
     * .IAction, org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void selectionChanged(IAction action, ISelection selection) {
	// Fields change only when the first element is a post node; other selections leave the
	// previous post and element in place.
	if (selection instanceof StructuredSelection) {
	    StructuredSelection s = (StructuredSelection) selection;
	    if (s.getFirstElement() instanceof OrganizationalPostNode) {
		wNode = (OrganizationalPostNode) s.getFirstElement();
		qmsElement = ((OrganizationalPostNode) wNode).getQmsElement();
		QmsRefreshManager.getInstance().setCurrentLevelChapterDef(
			qmsElement);
	    }
	}
    }

}
