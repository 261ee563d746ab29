/*
 * Opens the relations dialog on HandleXFileSet's shell. The dialog's return code is not checked,
 * so nothing here depends on how the dialog is closed.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.relations.RelationsDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonRelationsWithXFileListener implements SelectionListener {

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		RelationsDialog dialog = new RelationsDialog(HandleXFileSet
				.getInstance().getShell());
		dialog.open();
	}

}
