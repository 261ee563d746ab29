/*
 * Publishes the system. run asks for a version and subject in EditPubInfoDialog and, on OK, passes
 * them to a new PublishAction and executes it. If that throws, it shows an error dialog and writes
 * to the workbench log. No state is kept between runs.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.qms.monitor.actions.publish.PublishAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.internal.WorkbenchPlugin;

/**
 * 系统发布
 * 
 * 
 */
public class SynPublishAction implements IWorkbenchWindowActionDelegate {

	public SynPublishAction() {
		super();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void init(IWorkbenchWindow window) {

	}

	@Override
	public void run(IAction action) {
		// A throwaway shell parents the dialog and is disposed once the dialog closes; the entered
		// values are read from the dialog afterwards.
		Shell shell = new Shell();
		EditPubInfoDialog dialog = new EditPubInfoDialog(shell);
		int result = dialog.open();
		shell.dispose();
		if (result == IDialogConstants.OK_ID) {
			PublishAction publishAction = new PublishAction();
			publishAction.setBrirariaVersion(dialog.getBrirariaVersion());
			publishAction.setSubject(dialog.getSubject());
			try {
				// execute receives null, and every exception it throws ends in the error dialog
				// and log entry below.
				publishAction.execute(null);
			} catch (Exception e) {
				MessageDialog.openError(Display.getCurrent().getActiveShell(),
						"错误信息", "系统发布失败请重新发布！");
				WorkbenchPlugin.log("系统发布失败请重新发布！" + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {

	}
}
