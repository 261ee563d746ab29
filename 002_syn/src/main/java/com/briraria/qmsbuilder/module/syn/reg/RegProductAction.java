/*
 * Workbench action that, when run, opens an EditRegDialog on the active shell of the current
 * display; the other delegate callbacks do nothing.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Opens the registration dialog.
 */
public class RegProductAction implements IWorkbenchWindowActionDelegate {
	/**
	 * The constructor.
	 */
	public RegProductAction() {
	}
	
	public void dispose() {
	}
	
	public void init(IWorkbenchWindow window) {
	}
	
	public void run(IAction action) {
		// Display.getCurrent is non-null only on the UI thread, where workbench actions run.
		Shell shell = Display.getCurrent().getActiveShell();
		EditRegDialog aboutDialog = new EditRegDialog(shell);
		aboutDialog.open();
	}
	
	public void selectionChanged(IAction action, ISelection finalSelection) {

	}

	
}
