package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.qmsbuilder.module.syn.pub.exe.QBBackUpScheduleExecutor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Workbench menu delegate that starts a backup. It keeps no state, so dispose, init and
 * selectionChanged do nothing.
 */
public class QBBackUpAction implements IWorkbenchWindowActionDelegate {

	@Override
	public void dispose() {

	}

	@Override
	public void init( IWorkbenchWindow window ) {

	}

	@Override
	public void run( IAction action ) {
		// A fresh top-level Shell, not the workbench window, parents the executor on every run and
		// is disposed once its dialog has closed.
		Shell shell = new Shell();
		QBBackUpScheduleExecutor backUpExe = new QBBackUpScheduleExecutor(shell);
		backUpExe.execute();
		shell.dispose();
	}

	@Override
	public void selectionChanged( IAction action, ISelection selection ) {

	}

}
