/*
 * Creates a new outer organisation element beneath the outer organisation package node selected in
 * the tree. selectionChanged records the selected node and, for a nested package node, its
 * QmsPackage, and run depends on that record. run makes the node the refresh manager's top node
 * and default selection. It then opens the edit dialog on a fresh type "5" element and switches
 * the node's level mode off again. On OK, the dialog's element and its parent reference are saved
 * into the recorded package through the Bao refresh manager, whose default selection is then
 * cleared.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutBaoRefreshManager;
import com.briraria.app.qmsbuilder.manager.uilogic.QmsOutRefreshManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditNewOuterOrganizationPackageDialog;
import com.briraria.qmsbuilder.module.syn.treenode.OuterOrganizationPackage;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewOuterBaoOrganizationPackageAction implements
        IObjectActionDelegate {

    /**
     * Node from the last selection of either package type; run hands it to the refresh manager and
     * resets its level mode after the dialog.
     */
    private QMSBuilderItemNode wNode;

    private QmsElement qmsElement;

    /**
     * The selected OuterOrganizationPackageNode's package; selecting the top-level
     * OuterOrganizationPackage clears it, so the element is stored outside any package.
     */
    private QmsPackage qmsPackage = null;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {

    }

    public void run(IAction action) {

        QmsOutRefreshManager.getInstance().setTopNode(wNode);
        QmsOutRefreshManager.getInstance().setDefaultSelect(wNode);

        Shell shell = Display.getCurrent().getActiveShell();

        EditNewOuterOrganizationPackageDialog dialog = new EditNewOuterOrganizationPackageDialog(
                shell);
        // A new outer organisation (type "5"), for the dialog's duplicate-name check.
        qmsElement = new QmsElement(Integer.valueOf(5));
        qmsElement.setType("5");
        dialog.setElement(qmsElement);
        dialog.setFrom(11);

        // open edit window
        int result = dialog.open();
        // The dialog leaves the package in level mode, where it hides its outer organisations.
        if (wNode instanceof OuterOrganizationPackage) {
            ((OuterOrganizationPackage) wNode).setInLevel(false);
        } else if (wNode instanceof OuterOrganizationPackageNode) {
            ((OuterOrganizationPackageNode) wNode).setInLevel(false);
        }
        // Level mode was reset above whatever the result; only OK saves, so cancelling stores
        // nothing.
        if (result == Window.OK) {
            // This local hides the field, so the element saved is whatever the dialog returns, not
            // necessarily the one built above.
            QmsElement qmsElement = dialog.getQmsElement();
            QmsElement ref = dialog.getParent();

            // save and refresh
            saveAndRefresh(qmsElement, ref, qmsPackage);

        }
    }

    /**
     * Saves through the Bao manager's saveInOther, then clears its default selection; a null
     * package, left by selecting the top-level package, stores the element outside any package.
     */
    private void saveAndRefresh(QmsElement qmsElement, QmsElement ref,
            QmsPackage qmsPackage) {
        QmsOutBaoRefreshManager.getInstance().saveInOther(qmsElement, ref,
                qmsPackage);
        QmsOutBaoRefreshManager.getInstance().setDefaultSelect(null);
    }

    /**
     * A top-level package clears the element and the package; a nested node replaces only the
     * package; any other selection leaves all three fields as they were.
     */
    public void selectionChanged(IAction action, ISelection selection) {

        if (selection instanceof StructuredSelection) {
            StructuredSelection sel = (StructuredSelection) selection;
            if (sel.getFirstElement() instanceof OuterOrganizationPackage) {
                OuterOrganizationPackage outerPackageNode = (OuterOrganizationPackage) sel
                        .getFirstElement();
                qmsElement = null;
                qmsPackage = null;
                wNode = outerPackageNode;
            } else if (sel.getFirstElement() instanceof OuterOrganizationPackageNode) {
                OuterOrganizationPackageNode outerPackage = (OuterOrganizationPackageNode) sel
                        .getFirstElement();
                qmsPackage = outerPackage.getQmsPackage();
                wNode = outerPackage;
            }
        }
    }
}
