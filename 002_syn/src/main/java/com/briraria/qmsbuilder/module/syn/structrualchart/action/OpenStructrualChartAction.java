/*
 * Opens SelectQmsElementDialog for the selected chart node, and calls the tableRefresh hook when
 * the dialog is confirmed. selectionChanged stores the model of the first selected
 * StructuralChartEditPart, and run passes that node and the active shell to the dialog. Selecting
 * anything else keeps the node stored earlier.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.action;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.qmsbuilder.module.syn.structrualchart.part.StructuralChartEditPart;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.SelectQmsElementDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 根据QMS要素查询并建立组织图，并打开组织图
 *
 */
public class OpenStructrualChartAction implements IObjectActionDelegate {

	/**
	 * Written by selectionChanged and passed to the dialog by run.
	 */
	private StructuralChart structuralChart;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {

		SelectQmsElementDialog dialog =new SelectQmsElementDialog(Display.getCurrent().getActiveShell(),structuralChart);
		// 0 is the JFace OK return code, so a cancelled or closed dialog skips the refresh.
		if(dialog.open()==0){
			tableRefresh();
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection ss=(StructuredSelection)selection;
			Object object=ss.getFirstElement();

			if(object instanceof StructuralChartEditPart ){
				StructuralChartEditPart node=(StructuralChartEditPart)object;
				structuralChart=(StructuralChart)node.getModel();
			}
		}
	}

	/**
	 * This public method is empty and takes effect only when a subclass overrides it.
	 */
	public void tableRefresh(){
	}
}
