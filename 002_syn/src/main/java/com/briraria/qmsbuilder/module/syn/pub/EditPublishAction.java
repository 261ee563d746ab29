/*
 * Workbench action that opens the published procedure in an OpenMyProcedureDialog for editing and
 * saves it when the user confirms. The published procedure comes from the wfProcedureManager bean
 * and is flagged before display. init captures a part site that run later hands to the dialog, so
 * init must come first.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class EditPublishAction implements IWorkbenchWindowActionDelegate {
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory
	.getObject("wfProcedureManager");
	private IWorkbenchPartSite site;
	public void dispose() {

	}

	public void init(IWorkbenchWindow window) {
		// The site is taken from whichever part is active at init time and is reused for every
		// later run, even if the active part changes.
		site = window.getActivePage().getActivePart().getSite();
		
	}

	public void run(IAction action) {
		Shell shell = Display.getCurrent().getActiveShell();
		WfProcedure wp = manager.getPubProc(); 
		wp.setSpread(true);
		wp.setInnerProcedure("2");
		OpenMyProcedureDialog aboutDialog = new OpenMyProcedureDialog(shell,wp);
		aboutDialog.setPartSite(site);
		// Saving happens only on OK. The object saved is the dialog's procedure, which is the same
		// instance passed in, so edits made in the viewer are what get stored.
		if (aboutDialog.open() == OpenMyProcedureDialog.OK) {
			WfProcedure wfprocedure = aboutDialog.getWfprocedure();
			
			manager.saveWfProcedure(wfprocedure);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {

	}

}
