/*
 * Abstract base over JFace WizardDialog that passes the parent shell and the wizard straight
 * through, leaving look and buttons to subclasses.
 */
package com.briraria.common.ui.dialog;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 向导对话框基类，子类定外观与按钮
 */
public abstract class AbstractWizardDialog extends WizardDialog {

	public AbstractWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}
}
