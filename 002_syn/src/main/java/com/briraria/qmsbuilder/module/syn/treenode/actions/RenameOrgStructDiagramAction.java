/*
 * Renames an organizational structure diagram through RenameOrgStructDiagramDialog and refreshes
 * the tree. run gives the dialog the selected node's diagram. On OK it reloads the diagram's
 * QmsElement by id, hands it to a QmsElementCommTreeNode parent, and updates the node. run itself
 * writes nothing through the manager.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalStructureDiagramNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.dialog.RenameOrgStructDiagramDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RenameOrgStructDiagramAction implements IObjectActionDelegate
{
	private QMSElementManager manager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	
	private OrganizationalStructureDiagramNode node;

	public RenameOrgStructDiagramAction()
	{
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	public void run(IAction action)
	{
		RenameOrgStructDiagramDialog dialog = new RenameOrgStructDiagramDialog(Display.getCurrent().getActiveShell());
		dialog.setDiagram(node.getDiagram());
		Object parent = null;
		// The element is taken from the diagram before the dialog opens, and afterwards only its
		// id is used to fetch the stored copy.
		QmsElement qms = node.getDiagram().getQmsElement();
		if(dialog.open() == Window.OK){
			parent = node.getParent();
			// A parent of any other type skips the reload, but the node update still happens.
			if(parent != null && parent instanceof QmsElementCommTreeNode)
			{
				qms = (QmsElement) manager.get(QmsElement.class,qms.getId());
				((QmsElementCommTreeNode)parent).setQmsElement(qms);
			}
			
			NewObjectUILogicManager_syn.getInstance().update(node);			
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if(selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			// Any other selection keeps the earlier node, and run needs one to have been stored.
			if(s.getFirstElement() instanceof OrganizationalStructureDiagramNode)
			{
				node = (OrganizationalStructureDiagramNode) s.getFirstElement();
			}
		}
	}
}
