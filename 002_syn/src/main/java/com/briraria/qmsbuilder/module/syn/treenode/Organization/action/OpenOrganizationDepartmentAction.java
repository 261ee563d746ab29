/*
 * Opens the edit dialog for a department node while that node temporarily becomes the top node
 * held by QmsRefreshManager. run saves the current top node as the former node and flags it as
 * in-level if it is an OrganizationNode. It then installs the department node as top node and its
 * parent as default selection, and opens EditOrganizationElementDialog with both nodes and a
 * relation table. After open returns, the in-level flag is cleared and the saved top node is put
 * back, so the swap lasts only for the dialog. selectionChanged supplies wNode and qmsElement,
 * which run expects to be set.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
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

public class OpenOrganizationDepartmentAction implements IObjectActionDelegate {

    private OrganizationalDepartmentNode wNode;

    private QmsElement qmsElement;

    private QMSElementManager manager = (QMSElementManager) ObjectFactory
	    .getObject("qmsElementManager");

    /**
     * Top node captured at the start of each run; it is both handed to the dialog and restored
     * afterwards.
     */
    private Object ObjNode;

    public OpenOrganizationDepartmentAction() {
    }

    @Override
    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    @Override
    public void run(IAction action) {

	// Save and restore must bracket the dialog: if the top node were not read first,
	// setTopNode(wNode) would overwrite it with no way back.
	ObjNode = QmsRefreshManager.getInstance().getTopNode();
	QmsRefreshManager.getInstance().setFormerNode(ObjNode);
	if (null != ObjNode && ObjNode instanceof OrganizationNode) {
	    ((OrganizationNode) ObjNode).setInLevel(true);
	}
	QmsRefreshManager.getInstance().setTopNode(wNode);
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
	// Undoes the in-level flag set above on the same saved node.
	if (null != ObjNode && ObjNode instanceof OrganizationNode) {
	    ((OrganizationNode) ObjNode).setInLevel(false);
	}
	QmsRefreshManager.getInstance().setTopNode(ObjNode);
    }

    /**
     * Builds name-to-direction entries. The parent element's name maps to "<--" when the parent is
     * an OrganizationNode or OrganizationalDepartmentNode, and each direct child's name maps to
     * "-->". Children are added after the parent, so a child sharing the parent's name overwrites
     * it. For example, parent "Plant" with children "Plant" and "Lab" yields {Plant=-->, Lab=-->}.
     * With a null current element only the parent entry can appear.
     */
    @SuppressWarnings("unchecked")
    private Hashtable<String, String> getRelation(OrganizationalDepartmentNode node) {

	Hashtable<String, String> result = new Hashtable<String, String>();
	QmsElement currentElement = node.getQmsElement();
	Object obj = node.getParent();
	OrganizationNode pNode=null;
	if (obj instanceof OrganizationNode) {
	    pNode = (OrganizationNode) obj;
	    QmsElement parent = pNode.getQmsElement();
	    if (parent != null)
		result.put(parent.getName(), "<--");
	}
	if (obj instanceof OrganizationalDepartmentNode) {
	    OrganizationalDepartmentNode oPNode = (OrganizationalDepartmentNode) obj;
	    QmsElement parent = oPNode.getQmsElement();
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

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
	if (selection instanceof StructuredSelection) {
	    StructuredSelection s = (StructuredSelection) selection;
	    if (s.getFirstElement() instanceof OrganizationalDepartmentNode) {
		wNode = (OrganizationalDepartmentNode) s.getFirstElement();
		qmsElement = ((OrganizationalDepartmentNode) wNode)
			.getQmsElement();
		// Unlike the other open actions, this one publishes the element to QmsOutRefreshManager,
		// and only when the first element is a department node.
		QmsOutRefreshManager.getInstance().setCurrentLevelChapterDef(
			qmsElement);
	    }
	}
    }

}
