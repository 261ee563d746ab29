/*
 * Outer organisation package department dialog whose constructor also passes style 1 to the
 * inherited setStyle.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

import org.eclipse.swt.widgets.Shell;

public class EditNewOuterOrganizationPackageDepartmentDialog extends
        EditOuterOrganizationPackageDepartmentDialog {

    public EditNewOuterOrganizationPackageDepartmentDialog(Shell parentShell) {
        super(parentShell);
        this.setStyle(1);
    }
}
