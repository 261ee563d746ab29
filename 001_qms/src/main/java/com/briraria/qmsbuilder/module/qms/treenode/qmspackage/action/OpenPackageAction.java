/*
 * Open action for package nodes. selectionChanged records the first selected
 * WfProcedureDocumentPackageNode with type 3, or the first InformationDocumentPackageNode with
 * type 4. refreshNode stores the given QmsPackage on the node and sends the node to
 * NewObjectUILogicManager_qms.update.
 */
package com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qms.common.treenode.qmspackage.action.OpenQmsPackageAction;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class OpenPackageAction extends OpenQmsPackageAction {

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	/**
	 * Any other selection leaves the earlier node and type in place.
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof WfProcedureDocumentPackageNode) {
				setAbstractPackageNode((WfProcedureDocumentPackageNode) s
						.getFirstElement());
				setPackageType(3);
			} else if (s.getFirstElement() instanceof InformationDocumentPackageNode) {
				setAbstractPackageNode((InformationDocumentPackageNode) s
						.getFirstElement());
				setPackageType(4);
			}
		}
	}

	protected void refreshNode(AbstractPackageNode node, CommonManager manager,
			QmsPackage qmsPackage) {
		// The package is stored on the node before update, so the manager receives the node
		// already carrying the new package.
		node.setQmsPackage(qmsPackage);
		NewObjectUILogicManager_qms.getInstance().update(node);
		qmsPackage = (QmsPackage) manager.get(QmsPackage.class, qmsPackage.getId());
	}
}
