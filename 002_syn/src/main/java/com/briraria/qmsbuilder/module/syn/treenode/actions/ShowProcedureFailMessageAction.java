/*
 * Shows the failure messages of the selected procedure through ShowProcedureFailMessageExecutor.
 * Selecting a procedure node stores its procedure and enables the action only when that procedure
 * is not perfect, and run hands the stored procedure to the executor.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.qmsbuilder.module.syn.treenode.exe.ShowProcedureFailMessageExecutor;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 程序文件节点动作。
 */
public class ShowProcedureFailMessageAction implements IObjectActionDelegate {

	private WfProcedure proc;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		new ShowProcedureFailMessageExecutor(proc).execute();
	}

	/**
	 * 一个选中的项改变时触发。
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection sel = (IStructuredSelection) selection;
			Object e = sel.getFirstElement();
			if (e instanceof WfProcedureNode) {
				WfProcedureNode node = (WfProcedureNode) e;
				proc = node.getWfProcedure();
				// Example: a procedure whose isPerfect returns true disables the action. A
				// selection that is not a procedure node leaves both proc and the enabled state
				// unchanged.
				if(proc.isPerfect()){
					action.setEnabled(false);
				}else{
					action.setEnabled(true);
				}
			}
		}
	}

}
