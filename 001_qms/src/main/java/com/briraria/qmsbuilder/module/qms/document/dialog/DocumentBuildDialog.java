/*
 * Wizard dialog for document output with a fixed 500 by 400 pixel shell that cannot be resized,
 * whose Finish button carries its own label instead of the default text.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.common.ui.dialog.AbstractWizardDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class DocumentBuildDialog extends AbstractWizardDialog {

	public DocumentBuildDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
		// Replacing the shell style with plain dialog trim leaves out the resize flag, so the size
		// set in configureShell stays fixed.
		setShellStyle(SWT.DIALOG_TRIM);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(500, 400);
	}

	@Override
	protected Button createButton(Composite parent, int id, String label,
			boolean defaultButton) {
		// Only the Finish button is relabelled; every other button keeps the label it was given.
		if (id==IDialogConstants.FINISH_ID) {
			return super.createButton(parent, id, "输出", defaultButton);
		}
		return super.createButton(parent, id, label, defaultButton);
	}
}
