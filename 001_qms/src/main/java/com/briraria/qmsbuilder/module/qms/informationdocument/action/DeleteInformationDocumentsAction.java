/*
 * Deletes an information document chosen in the tree. selectionChanged records the selected node
 * and stores its document in the inherited document field, and refresh removes that node from the
 * UI through the NewObjectUILogicManager_qms singleton.
 */
package com.briraria.qmsbuilder.module.qms.informationdocument.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.qms.common.qms.informationdocument.action.ID_DeleteAction;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteInformationDocumentsAction extends ID_DeleteAction{
	
	private InformationDocumentNode iNode;
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	protected void refresh() {
		NewObjectUILogicManager_qms.getInstance().remove(iNode);
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// A selection whose first element is not an InformationDocumentNode leaves the previous
		// node and document in place.
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if(s.getFirstElement() instanceof InformationDocumentNode) {
				iNode = (InformationDocumentNode) s.getFirstElement();
				document = iNode.getDocument();
			}
		}
	}
}
