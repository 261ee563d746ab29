package com.briraria.qmsbuilder.module.syn.procedure.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 流程图设计器右键菜单：预览当前显示的流程图
 */
public class PreviewProcedureAction implements IObjectActionDelegate {

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		new PrivewProcedureExecutor(Display.getCurrent().getActiveShell()).execute();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}
}
