/*
 * Edit organisation element dialog whose constructor passes style 1 to the inherited setStyle.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog;

import org.eclipse.swt.widgets.Shell;

public class EditNewOrganizationElementDialog extends
        EditOrganizationElementDialog {

    public EditNewOrganizationElementDialog(Shell parentShell) {
        super(parentShell);
        this.setStyle(1);
    }
}
