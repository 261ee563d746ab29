/*
 * Creates a new package under the node selected in the collaboration tree. selectionChanged picks
 * both the parent node and a package type from the first selected element. After creation,
 * refreshNode hands the parent to the syn UI logic manager's add.
 */
package com.briraria.qmsbuilder.module.syn.treenode.qmspackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.qmspackage.action.NewQmsPackageAction;
import com.briraria.qmsbuilder.module.syn.treenode.OuterOrganizationPackage;
import com.briraria.qmsbuilder.module.syn.treenode.ProcedureInfoNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 增加QmsPackage
 *
 */
public class NewPackageAction extends NewQmsPackageAction {

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}
	
	public void selectionChanged(IAction action, ISelection selection) {
		// A non-structured selection, or a first element of any other class, changes neither the
		// type nor the parent node.
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// Type 1 goes with procedure info nodes and procedure-document package nodes, and type
			// 2 with the outer-organization package root and its package nodes. A new package made
			// under an existing package therefore gets that package's type.
			if (s.getFirstElement() instanceof ProcedureInfoNode) {
				ProcedureInfoNode node = (ProcedureInfoNode)s.getFirstElement();
				this.setPackageType(1);
				this.setParentNode(node);				
			} else if (s.getFirstElement() instanceof OuterOrganizationPackage) {
				OuterOrganizationPackage node = (OuterOrganizationPackage)s.getFirstElement();
				this.setPackageType(2);
				this.setParentNode(node);	
			}  else if (s.getFirstElement() instanceof SynWfProcedureDocumentPackageNode) {
				SynWfProcedureDocumentPackageNode node = (SynWfProcedureDocumentPackageNode)s.getFirstElement();
				this.setPackageType(1);
				this.setParentNode(node);				
			} else if (s.getFirstElement() instanceof OuterOrganizationPackageNode) {
				OuterOrganizationPackageNode node = (OuterOrganizationPackageNode)s.getFirstElement();
				this.setPackageType(2);
				this.setParentNode(node);	
			}
		}
	}

	protected void refreshNode(QMSBuilderItemNode parentNode) {
		NewObjectUILogicManager_syn.getInstance().add(parentNode);
	}

}
