/*
 * Context-menu delegate that exports the WfProcedure of a selected procedure tree node as an image
 * and then previews it. selectionChanged records the node. run later reads it, pairs the procedure
 * with the view part that SynProcedureViewUtil reports as current, and drives a CreateImageExe
 * with both.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.exe.CreateImageExe;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class CreateImageAction implements IObjectActionDelegate
{
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");
	
	private WfProcedureNode node;

	/**
	 * Only a StructuredSelection whose first element is a WfProcedureNode replaces node. Any other
	 * selection leaves the previous node in place, so run needs at least one matching selection
	 * beforehand.
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		if(selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			if(s.getFirstElement() instanceof WfProcedureNode)
			{
				node = (WfProcedureNode) s.getFirstElement();
			}
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
	}

	public void run(IAction action)
	{
		WfProcedure procedure = node.getWfProcedure();
		IViewPart viewPart = SynProcedureViewUtil.getCurrentViewPart();
		CreateImageExe exe = new CreateImageExe(viewPart,procedure);
		// The image is saved first, and preview is then called on the same CreateImageExe.
		exe.saveProcedureAsImage();
		exe.preview();
	}
}
