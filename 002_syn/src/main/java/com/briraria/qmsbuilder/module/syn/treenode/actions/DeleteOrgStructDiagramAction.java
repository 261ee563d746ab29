/*
 * Deletes an organizational structure diagram chosen in the synchronization tree once the user
 * confirms. The diagram is deleted through QMSElementManager and dropped from its in-memory
 * QmsElement. The parent tree node is then given a freshly loaded copy of that element, and only
 * after that is the diagram's own tree node removed.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalStructureDiagramNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 删除组织结构图右键菜单action
 */
public class DeleteOrgStructDiagramAction implements IObjectActionDelegate
{
	private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
	
	private OrganizationalStructureDiagramNode node;

	public DeleteOrgStructDiagramAction()
	{
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	public void run(IAction action)
	{
		// Declining the question returns without any change. Display.getCurrent() must be called
		// on the UI thread, because it returns null anywhere else.
		if(MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),"询问信息","您确实要删除所选组织结构图吗？"))
		{
			manager.delete(node.getDiagram());
			// The owning element is read from the in-memory diagram after the delete call. Its
			// diagram collection is then updated by hand so the loaded object no longer lists the
			// deleted diagram.
			QmsElement qms = node.getDiagram().getQmsElement();
			qms.removeToorgStructureDiagrams(node.getDiagram());
			
			Object parent = node.getParent();
			if(parent != null && parent instanceof QmsElementCommTreeNode)
			{
				// Reloading by id gives the parent QmsElementCommTreeNode the element as it is
				// stored after the delete, rather than the edited in-memory copy.
				qms = (QmsElement) manager.get(QmsElement.class,qms.getId());
				((QmsElementCommTreeNode)parent).setQmsElement(qms);
			}

			InterceptiveTreeViewer.unlock();
			NewObjectUILogicManager_syn.getInstance().remove(node);
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if(selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			// Only OrganizationalStructureDiagramNode selections replace node, and run relies on
			// one having been stored.
			if(s.getFirstElement() instanceof OrganizationalStructureDiagramNode)
			{
				node = (OrganizationalStructureDiagramNode) s.getFirstElement();
			}
		}
	}
}
