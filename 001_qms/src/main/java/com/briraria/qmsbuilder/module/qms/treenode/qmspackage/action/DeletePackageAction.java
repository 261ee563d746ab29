/*
 * Delete action for package nodes. When the first selected element is a
 * WfProcedureDocumentPackageNode or an InformationDocumentPackageNode, selectionChanged records it
 * as the package node. refreshNode removes a node through NewObjectUILogicManager_qms, and the
 * rest of the behaviour is inherited from DeleteQmsPackageAction.
 */
package com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qms.common.treenode.qmspackage.action.DeleteQmsPackageAction;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class DeletePackageAction extends DeleteQmsPackageAction {

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// NOP
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// For any other selection, including an empty one whose first element is null,
		// setAbstractPackageNode is not called and the node set earlier stays in place.
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof WfProcedureDocumentPackageNode) {
				WfProcedureDocumentPackageNode pNode = (WfProcedureDocumentPackageNode) s
						.getFirstElement();
				setAbstractPackageNode(pNode);
			} else if (s.getFirstElement() instanceof InformationDocumentPackageNode) {
				InformationDocumentPackageNode nNode = (InformationDocumentPackageNode) s
						.getFirstElement();
				setAbstractPackageNode(nNode);
			}
		}
	}

	protected void refreshNode(AbstractPackageNode node) {
		NewObjectUILogicManager_qms.getInstance().remove(node);
	}

	/**
	 * Returns the constant 1 for every instance.
	 */
	public int getType() {
		return 1;
	}

}
