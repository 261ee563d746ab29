/*
 * Workbench object action for activity parts. Each structured selection whose first element is a
 * WfActivityPart records that part's activity and disables the action, and both run entry points
 * lead to the no-argument run.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.workflow.designer.part.WfActivityPart;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class CutChildProcedureAction extends Action implements IObjectActionDelegate {
	private QmsActivity qmsActivity;
	
	public CutChildProcedureAction() {
	}
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}
	
	public void run(IAction action) {
		run();
	}
	
	public void run() {
		
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			if (ss.getFirstElement() instanceof WfActivityPart) {
				WfActivityPart node = (WfActivityPart) ss.getFirstElement();
				qmsActivity = node.getWfActivity();
				
				// The enabled state is set to false for every activity selection, so the entry
				// stays greyed out whenever an activity part is selected.
				action.setEnabled(false);
			}
		}
	}
}
