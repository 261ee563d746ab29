/*
 * Deletes one connection from the structural chart model after the user confirms it.
 * selectionChanged stores the model of the first selected ConnectionEditPart, and run later reads
 * that stored connection, so run needs a prior selection of a connection part. The connection is
 * detached from both its source and its target chart.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.action;

import com.briraria.app.xflow.qms.model.orgdiagram.Connection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.qmsbuilder.module.syn.structrualchart.part.ConnectionEditPart;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 删除关联action
 */
public class DeleteConnectionAction implements IObjectActionDelegate {

	/**
	 * Written only by selectionChanged and read by run; it holds the last connection selected.
	 */
	private  Connection connection;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {

		// openQuestion returns true only when the user answers yes, so cancelling leaves the model
		// unchanged.
		if(MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),"\u8be2\u95ee\u4fe1\u606f","\u60a8\u786e\u8ba4\u8981\u5220\u9664\u8be5\u5173\u8054\u5417\uff1f")){

//			注销
			StructuralChart sourceStructuralChart=connection.getSource();
			StructuralChart targetStructuralChart=connection.getTarget();
			// Both end charts are told to drop the connection, but the Connection object keeps its
			// own source and target references.
			sourceStructuralChart.removeConnection(connection);
			targetStructuralChart.removeConnection(connection);
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof StructuredSelection){
			StructuredSelection ss=(StructuredSelection)selection;
			Object object=ss.getFirstElement();

			// Any other selected element leaves the previously stored connection in place.
			if(object instanceof ConnectionEditPart ){
				ConnectionEditPart node=(ConnectionEditPart)object;
				connection=(Connection)node.getModel();
			}
		}
	}
}
