/*
 * Opens an edit dialog for the held activity. Type 0 opens the start-activity dialog, type 4 opens
 * the general activity dialog, and any other type does nothing. Both dialogs receive from value
 * 12. When the user confirms with OK, tableRefresh is called. isEnabled accepts exactly the two
 * types that run handles.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditQmsActivityDialog;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditQmsStartActivityDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class OpenActivityAction extends Action {

	protected QmsActivity qmsActivity;

	public OpenActivityAction() {
		super();
	}

	@Override
	public void run() {
		if (qmsActivity.getType() == 0) {
			EditQmsStartActivityDialog dialog = new EditQmsStartActivityDialog(
					Display.getCurrent().getActiveShell());
			dialog.setInput(qmsActivity);
			dialog.setFrom(12);
			int returnCode = dialog.open();
			if (returnCode == Dialog.OK) {
				this.tableRefresh();
			}
		} else if (qmsActivity.getType() == 4) {
			EditQmsActivityDialog dialog = new EditQmsActivityDialog(
					Display.getCurrent().getActiveShell());
			dialog.setInput(qmsActivity);
			dialog.setFrom(12);
			int returnCode = dialog.open();
			if (returnCode == Dialog.OK) {
				this.tableRefresh();
			}
		}
	}

	@Override
	public boolean isEnabled() {
		// 只有类型为0或4的活动可以打开
		boolean isEnabled = false;
		int activityType = qmsActivity.getType();
		if (activityType == 0
				|| activityType == 4) {
			isEnabled = true;
		}
		return isEnabled;
	}
	
	/**
	 * Does nothing here; it is the hook run calls after a dialog closes with OK, so an overriding
	 * subclass can refresh its display.
	 */
	protected void tableRefresh(){
		
	}

}
