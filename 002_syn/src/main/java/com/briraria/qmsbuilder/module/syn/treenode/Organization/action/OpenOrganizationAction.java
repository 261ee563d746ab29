/*
 * Handles the open command on an organization tree node. selectionChanged records the selected
 * OrganizationNode and its QmsElement, and run later reads those fields to set up an
 * EditOrganizationElementDialog. Before opening, run gives the dialog a relation table, which
 * getRelation builds from the element's direct children as fetched through QMSElementManager. If
 * the dialog ends with OK, the element and parent that the dialog reports go to
 * QmsRefreshManager.saveInOther. run relies on wNode having been set by an earlier
 * selectionChanged.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenOrganizationAction implements IObjectActionDelegate {

    /**
     * Last selected organization node; it is replaced only when the selection's first element is
     * an OrganizationNode.
     */
    private OrganizationNode wNode;

    private QmsElement qmsElement;

    /**
     * Looked up by the name "qmsElementManager" from ObjectFactory when each action instance is
     * created.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory
	    .getObject("qmsElementManager");

    public OpenOrganizationAction() {
    }

    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    @Override
    public void run(IAction action) {
	Shell shell = Display.getCurrent().getActiveShell();
	EditOrganizationElementDialog dialog = new EditOrganizationElementDialog(
		shell);
	dialog.setQmsElement(qmsElement);
	dialog.setRelation(getRelation(wNode));
	dialog.setO(wNode);
	dialog.setOpen(false, qmsElement);
	dialog.setFrom(12);
	dialog.setFromBen(true);
	// Clears the parent before opening; after OK, the parent read back from the dialog is passed
	// with the element to saveInOther.
	dialog.setParent(null);
	if (dialog.open() == Window.OK) {
	    QmsElement se = dialog.getQmsElement();
	    QmsElement parent = dialog.getParent();
	    QmsRefreshManager.getInstance().saveInOther(se, parent);
	}
    }

    /**
     * Maps each non-null direct child's name to "-->", and children with equal names collapse into
     * one entry. A null element, or a null or empty child list, yields an empty table. For
     * example, children "QA" and "HR" give {QA=-->, HR=-->}.
     */
    @SuppressWarnings("unchecked")
    private Hashtable<String, String> getRelation(OrganizationNode node) {

	Hashtable<String, String> result = new Hashtable<String, String>();
	QmsElement currentElement = node.getQmsElement();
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

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
	if (selection instanceof StructuredSelection) {
	    StructuredSelection s = (StructuredSelection) selection;
	    if (s.getFirstElement() instanceof OrganizationNode) {
		wNode = (OrganizationNode) s.getFirstElement();
		qmsElement = ((OrganizationNode) wNode).getQmsElement();
	    }
	}
	// Runs on every selection change, even when the first element is not an OrganizationNode. In
	// that case the element from the previous matching selection, or null, is passed on.
	QmsRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
    }

}
