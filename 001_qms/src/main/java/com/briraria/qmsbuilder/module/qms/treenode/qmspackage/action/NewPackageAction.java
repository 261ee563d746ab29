/*
 * Action for adding a child package under the selected node. selectionChanged turns the selection
 * into a parent node and a package type, and refreshNode hands that parent to
 * NewObjectUILogicManager_qms.add. The type follows the parent: QMSProcedureNode and
 * WfProcedureDocumentPackageNode give 3, QMSNoticeNode and InformationDocumentPackageNode give 4,
 * and QMSXFileTemplateNode gives 5.
 */
package com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.qmspackage.action.NewQmsPackageAction;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class NewPackageAction extends NewQmsPackageAction {

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// NOP
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			Object selectedObject = s.getFirstElement();
			// A selected graphical edit part is unwrapped to the tree node held by its model, so a
			// diagram selection takes the same path as a tree selection. The model must be an
			// AbstractParentModel, or the cast throws ClassCastException.
			if (selectedObject instanceof AbstractGraphicalEditPart) {
				AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) selectedObject;
				selectedObject = ((AbstractParentModel) part.getModel())
						.getNode();
			}
			// Any other selection, including an empty one, leaves the previous parent node and
			// package type unchanged.
			if (selectedObject instanceof QMSProcedureNode) {
				QMSProcedureNode pNode = (QMSProcedureNode) selectedObject;
				setPackageType(3);
				setParentNode(pNode);
			} else if (selectedObject instanceof QMSNoticeNode) {
				QMSNoticeNode nNode = (QMSNoticeNode) selectedObject;
				setPackageType(4);
				setParentNode(nNode);
			} else if (selectedObject instanceof QMSXFileTemplateNode) {
				QMSXFileTemplateNode fNode = (QMSXFileTemplateNode) selectedObject;
				setPackageType(5);
				setParentNode(fNode);
			} else if (selectedObject instanceof WfProcedureDocumentPackageNode) {
				WfProcedureDocumentPackageNode node = (WfProcedureDocumentPackageNode) selectedObject;
				setPackageType(3);
				setParentNode(node);
			} else if (selectedObject instanceof InformationDocumentPackageNode) {
				InformationDocumentPackageNode node = (InformationDocumentPackageNode) selectedObject;
				setPackageType(4);
				setParentNode(node);
			}
		}
	}

	/**
	 * Receives the parent node and passes it to the UI logic manager's add.
	 */
	protected void refreshNode(QMSBuilderItemNode parentNode) {
		NewObjectUILogicManager_qms.getInstance().add(parentNode);
	}

}
