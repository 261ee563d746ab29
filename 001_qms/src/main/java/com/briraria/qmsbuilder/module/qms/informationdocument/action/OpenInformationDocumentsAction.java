/*
 * Opens the document of a selected information document or manual node. selectionChanged sets the
 * inherited document and documentType fields and registers the node with the shared
 * HandleDocumentDialog. An InformationDocumentNode gives type 3. A QMSManulNode, selected directly
 * or reached through a ManualEditPart's model, gives type 1 and enables the action only when the
 * manual has a document.
 */
package com.briraria.qmsbuilder.module.qms.informationdocument.action;

import com.briraria.qms.common.qms.informationdocument.HandleDocumentDialog;
import com.briraria.qms.common.qms.informationdocument.action.ID_OpenAction;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainpart.ManualEditPart;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class OpenInformationDocumentsAction extends ID_OpenAction{

	private InformationDocumentNode iNode;
	private QMSManulNode mNode;
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
	
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if(s.getFirstElement() instanceof InformationDocumentNode) {
				iNode = (InformationDocumentNode) s.getFirstElement();
				document = iNode.getDocument();
				documentType = 3;
				HandleDocumentDialog.getInstance().setTreeNode(iNode);
			}else if (s.getFirstElement() instanceof QMSManulNode) {
				mNode = (QMSManulNode) s.getFirstElement();
				doSomeThing(action);
			} else if (s.getFirstElement() instanceof ManualEditPart) {
				ManualEditPart part = (ManualEditPart) s.getFirstElement();
				// The edit part's model must be an AbstractParentModel whose node is a
				// QMSManulNode, or the casts throw ClassCastException.
				mNode = (QMSManulNode) ((AbstractParentModel) part.getModel()).getNode();
				doSomeThing(action);
			}
		}
	}

	private void doSomeThing(IAction action) {
		document = mNode.getDocument();
		// The action argument may be null, so enabling is guarded; documentType and the dialog's
		// tree node are set whether or not a document exists.
		if (document == null) {
			if (action != null) {
				action.setEnabled(false);
			}
		} else {
			if (action != null) {
				action.setEnabled(true);
			}
		}
		documentType = 1;
		HandleDocumentDialog.getInstance().setTreeNode(mNode);
	}
}
