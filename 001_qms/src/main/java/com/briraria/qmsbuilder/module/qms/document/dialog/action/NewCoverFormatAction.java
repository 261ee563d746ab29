/*
 * Opens the cover format editor for the action group's document definition, passing 11 as the
 * dialog's from value where the open-cover action passes 12. The dialog's return code is not read,
 * so any saving happens inside the dialog.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.qmsbuilder.module.qms.docdef.coverformat.EditCoverFormatDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * 新建封面处理行为
 * 
 *
 */
public class NewCoverFormatAction extends Action {

    private ActionGroupDocumentDefTree actionGroup = null;

    /**
     * 新建封面处理行为
     * 
     * @param actionGroup
     */
    public NewCoverFormatAction(ActionGroupDocumentDefTree actionGroup) {
        super();
        this.actionGroup = actionGroup;
        this.setText("新建封面");
    }

    @Override
    public void run() {
        EditCoverFormatDialog dialog = new EditCoverFormatDialog(getShell());
        dialog.setDocumentDef(actionGroup.getDocDef());
        dialog.setFrom(11);
        dialog.open();

    }

  
    public ActionGroupDocumentDefTree getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
        this.actionGroup = actionGroup;
    }


    /**
     * Needs a non-null action group, because the dialog is parented on that group's shell.
     */
    public Shell getShell() {
        return actionGroup.getShell();
    }

}
