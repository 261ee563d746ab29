package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.qmsbuilder.module.syn.pub.exe.QBRestoreSetExecutor;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Workbench menu delegate that starts a restore. It keeps no state, so dispose, init and
 * selectionChanged do nothing.
 */
public class QBRestoreAction implements IWorkbenchWindowActionDelegate {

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
		QBRestoreSetExecutor restoreSetExe = new QBRestoreSetExecutor(shell);
		restoreSetExe.execute();
		shell.dispose();
	}

	@Override
	public void selectionChanged( IAction action, ISelection selection ) {

	}

}
