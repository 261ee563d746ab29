/*
 * Creates an information document under a notice node or an information document package node.
 * selectionChanged accepts either a tree node or a graphical edit part and unwraps an edit part to
 * its tree node. It then stores the node's package in the inherited qmsPackage field, keeps the
 * node as the parent and hands it to the shared HandleDocumentDialog.
 */
package com.briraria.qmsbuilder.module.qms.informationdocument.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.qms.informationdocument.HandleDocumentDialog;
import com.briraria.qms.common.qms.informationdocument.action.ID_NewAction;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class NewInformationDocumentsAction extends ID_NewAction {
	private QMSBuilderItemNode parentNode;
	/**
	 * Looked up by bean name from the object factory when the action is constructed.
	 */
	private QMSDocumentDefManager  docdefManager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager"); //$NON-NLS-1$
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			Object selectedObject = s.getFirstElement();
			if (selectedObject instanceof AbstractGraphicalEditPart) {
				AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) selectedObject;
				// The edit part's model is cast to AbstractParentModel, so a part with any other
				// model type throws ClassCastException here.
				selectedObject = ((AbstractParentModel) part.getModel()).getNode();
				
				// Enabling needs both a notice node and a document definition of type 3; this
				// method only ever enables the action and never disables it.
				DocumentDef docDef = docdefManager.getDocumentDefByType(3);
				if(selectedObject instanceof QMSNoticeNode && docDef != null) {
					action.setEnabled(true);
				}
				
			} 

			// Runs for tree selections and for edit parts already unwrapped above; any other
			// selection leaves the stored package and parent node unchanged.
			if (selectedObject instanceof QMSNoticeNode) {
				QMSNoticeNode nNode = (QMSNoticeNode) selectedObject;
				qmsPackage = nNode.getQmsPackage();
				parentNode = nNode;
				HandleDocumentDialog.getInstance().setTreeNode(this.parentNode);
			} else if(selectedObject instanceof InformationDocumentPackageNode) {
				InformationDocumentPackageNode iNode = (InformationDocumentPackageNode) selectedObject;
				qmsPackage = iNode.getQmsPackage();
				parentNode = iNode;
				HandleDocumentDialog.getInstance().setTreeNode(this.parentNode);
			}
		}
	}
}
