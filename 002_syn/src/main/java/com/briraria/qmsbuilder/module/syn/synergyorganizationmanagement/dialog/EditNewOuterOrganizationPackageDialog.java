/*
 * Outer organisation package dialog, opened by the new-package action, whose constructor passes
 * style 1 to setStyle.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

import org.eclipse.swt.widgets.Shell;

public class EditNewOuterOrganizationPackageDialog extends
		EditOuterOrganizationPackageDialog {

	public EditNewOuterOrganizationPackageDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(1);
	}
}
