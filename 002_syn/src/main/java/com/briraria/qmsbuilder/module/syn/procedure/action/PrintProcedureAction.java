package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.qmsbuilder.module.syn.procedure.executor.PrintProcedureExecutor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 流程图设计器右键菜单：打印当前显示的流程图
 */
public class PrintProcedureAction implements IObjectActionDelegate {

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		new PrintProcedureExecutor().execute();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
