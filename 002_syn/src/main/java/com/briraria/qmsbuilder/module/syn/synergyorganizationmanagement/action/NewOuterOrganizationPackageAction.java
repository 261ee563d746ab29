/*
 * Opens the outer organisation package dialog to add an object, with the refresh manager's top
 * node set to the top-level package that encloses the selection. selectionChanged stores either
 * the selected top-level package in node or a nested package node in node1. run takes node
 * directly or climbs from node1 through getTopNode, and makes the selection the default. It keeps
 * that top-level package in level mode while the dialog is open. When the dialog returns 0,
 * Window.OK, the top node saved beforehand is put back, and level mode is switched off for any
 * result.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditOuterOrganizationPackageDialog;
import com.briraria.qmsbuilder.module.syn.treenode.OuterOrganizationPackage;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 向组织编制中添加对象
 */
public class NewOuterOrganizationPackageAction implements
        IObjectActionDelegate {

    private QmsElement qmsElement;

    /**
     * Looked up by the bean name "qmsElementManager" when the action is constructed.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory
            .getObject("qmsElementManager");

    private OuterOrganizationPackage node;

    private OuterOrganizationPackageNode node1;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    public void run(IAction action) {
        // Kept to restore the top node after OK; on cancel the top-level package stays the top
        // node.
        Object ObjNode = QmsOutRefreshManager.getInstance().getTopNode();
        OuterOrganizationPackage topNode1 = null;
        if (node != null) {
            topNode1 = node;
            QmsOutRefreshManager.getInstance().setDefaultSelect(node);
        } else {
            topNode1 = getTopNode();
            QmsOutRefreshManager.getInstance().setDefaultSelect(node1);
        }
        // Switched back off at the end of run once the dialog has closed.
        topNode1.setInLevel(true);
        QmsOutRefreshManager.getInstance().setTopNode(topNode1);

        Shell shell = Display.getCurrent().getActiveShell();
        EditOuterOrganizationPackageDialog dialog = new EditOuterOrganizationPackageDialog(
                shell);
        qmsElement = new QmsElement(Integer.valueOf(5));
        qmsElement.setType("5");
        dialog.setElement(qmsElement);
        dialog.setFrom(11);
        dialog.setQmsElement(qmsElement);

        if (dialog.open() == 0) {
            QmsOutRefreshManager.getInstance().setTopNode(ObjNode);
        }
        topNode1.setInLevel(false);
    }

    // walks up from the selected package node to the enclosing top-level package
    private OuterOrganizationPackage getTopNode() {
        // Example: a node under B, where B sits under top-level package T, climbs to B, then to T,
        // and stops there; an ancestor of any other type makes the cast throw ClassCastException.
        Object top = node1.getParent();
        while (top instanceof OuterOrganizationPackageNode) {
            top = ((OuterOrganizationPackageNode) top).getParent();
        }
        return (OuterOrganizationPackage) top;
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        // Cleared first so a previous selection never lingers; afterwards at most one of the two
        // is set.
        node = null;
        node1 = null;
        if (selection instanceof StructuredSelection) {
            StructuredSelection sel = (StructuredSelection) selection;
            if (sel.getFirstElement() instanceof OuterOrganizationPackage) {
                OuterOrganizationPackage outerPackageNode = (OuterOrganizationPackage) sel
                        .getFirstElement();
                node = outerPackageNode;

            } else if (sel.getFirstElement() instanceof OuterOrganizationPackageNode) {
                OuterOrganizationPackageNode outerPackage = (OuterOrganizationPackageNode) sel
                        .getFirstElement();
                node1 = outerPackage;
            }
        }
    }
}
