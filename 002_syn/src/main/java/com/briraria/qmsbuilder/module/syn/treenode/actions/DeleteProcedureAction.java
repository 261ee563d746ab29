/*
 * Deletes a selected procedure and its tree node after a confirmation warning. When the procedure
 * sits under an activity node, the activity's link to it is cleared and the activity's owning
 * procedure is saved first. The procedure is then deleted, its node is removed, and the whole
 * synchronization tree is refreshed from its root node.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.ActivityNodeOuter;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 同步流程图删除action
 *
 */
public class DeleteProcedureAction implements IObjectActionDelegate
{
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");

	private WfProcedureNode node;

	public DeleteProcedureAction()
	{
		super();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	public void run(IAction action)
	{
		String message = "删除该流程图将同时删除该图下的所有信息，包括该流程图所对应的体系文件信息。如果该流程已被执行，则删除结果发布后将会把执行记录自动存放到“已废止程序执行记录”中。您确实要删除吗？";
		if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "询问信息", message))
		{
            // Unlinking and saving the enclosing procedure before the delete means the saved
            // parent no longer points at the procedure being removed. Procedures that are not
            // under an activity skip this step.
            if(node.getParent() instanceof ActivityNodeOuter){
   				ActivityNodeOuter activityNode=(ActivityNodeOuter)node.getParent();
   				QmsActivity qa=activityNode.getQmsActivity();
   				qa.setWfProcedure(null);
   				manager.saveWfProcedure(qa.getActor().getProcedure());
   			}
			manager.deleteWfProcedure(node.getWfProcedure());
			
			NewObjectUILogicManager_syn.getInstance().remove(node);
			
			// Refreshing from getSynTreeNode() redraws the entire tree, not only the former
			// parent.
			RefreshManager.getInstance().refreshTreeNode(RefreshManager.getInstance().getSynTreeNode());
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			// Any selection that is not a procedure node keeps the previously stored node.
			if (s.getFirstElement() instanceof WfProcedureNode)
			{
				node = (WfProcedureNode) s.getFirstElement();
			}
		}
	}
}
