/*
 * Deletes a package node selected in the collaboration tree, for outer-organization and
 * procedure-document package nodes. selectionChanged records the selected node, isValid vetoes
 * deletion while the package still holds elements, and refreshNode removes the node through the
 * syn UI logic manager.
 */
package com.briraria.qmsbuilder.module.syn.treenode.qmspackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qms.common.treenode.qmspackage.action.DeleteQmsPackageAction;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 删除包
 *
 */
public class DeletePackageAction extends DeleteQmsPackageAction {
	
	private static QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	protected boolean isValid(QmsPackage qmsPackage) {
		boolean result = manager.isExistQmsElementsOfQmsPackage(qmsPackage.getId());
		if (result) {
			MessageDialog.openInformation(getShell(), "提示信息", "该包下还有外部组织，请先删除完外部组织后再删除包。");
			return false;
		}
		result = super.isValid(qmsPackage);
		return result;
	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		// Only the first selected element is checked; a selection of any other type leaves the
		// previously set package node in place.
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof SynWfProcedureDocumentPackageNode) {
				SynWfProcedureDocumentPackageNode pNode = (SynWfProcedureDocumentPackageNode)s.getFirstElement();
				this.setAbstractPackageNode(pNode);
			} else if (s.getFirstElement() instanceof OuterOrganizationPackageNode) {
				OuterOrganizationPackageNode oNode = (OuterOrganizationPackageNode)s.getFirstElement();
				this.setAbstractPackageNode(oNode);
			}
		}	
	}

	protected void refreshNode(AbstractPackageNode node) {
		NewObjectUILogicManager_syn.getInstance().remove(node);
	}

	/**
	 * Fixed value 2, the same number NewPackageAction and OpenPackageAction set as package type
	 * for outer-organization packages.
	 */
	public int getType() {
		return 2;
	}

}
