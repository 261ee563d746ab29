/*
 * Opens a package node selected in the collaboration tree, either a procedure-document package
 * (type 1) or an outer-organization package (type 2). selectionChanged records the node and its
 * type. refreshNode then reloads the package and tells the syn UI logic manager to update the
 * node.
 */
package com.briraria.qmsbuilder.module.syn.treenode.qmspackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;
import com.briraria.qms.common.treenode.qmspackage.action.OpenQmsPackageAction;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 打开包
 *
 */
public class OpenPackageAction extends OpenQmsPackageAction {
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof SynWfProcedureDocumentPackageNode) {
				this.setAbstractPackageNode((SynWfProcedureDocumentPackageNode)s.getFirstElement());
				this.setPackageType(1);
			} else if (s.getFirstElement() instanceof OuterOrganizationPackageNode) {
				this.setAbstractPackageNode((OuterOrganizationPackageNode)s.getFirstElement());
				this.setPackageType(2);
			}
		}
	}

	protected void refreshNode(AbstractPackageNode node, CommonManager manager,
			QmsPackage qmsPackage) {
		// Fetches the package by its id through the given manager and sets that object on the
		// node, replacing the instance passed in; the reassignment of the parameter is local only.
		qmsPackage = (QmsPackage) manager.get(QmsPackage.class, qmsPackage.getId());
		node.setQmsPackage(qmsPackage);
		NewObjectUILogicManager_syn.getInstance().update(node);
	}

}
