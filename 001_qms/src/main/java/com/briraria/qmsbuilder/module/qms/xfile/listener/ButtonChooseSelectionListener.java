/*
 * Opens the template chooser dialog preloaded with the set's current templates. Only if the user
 * confirms with OK does it store the dialog's selection back into HandleXFileSet, refresh its
 * table and run its listener; cancelling leaves the chosen templates unchanged.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.dialog.ChooseXFileDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;
import com.briraria.xfile.model.XfileTemplate;

import java.util.Set;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonChooseSelectionListener implements SelectionListener {

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ChooseXFileDialog dialog = new ChooseXFileDialog(HandleXFileSet
				.getInstance().getShell());
		dialog.setXfileTemplates(HandleXFileSet.getInstance()
				.getChoosedTemplates());
		if (dialog.open() == Window.OK) {
			Set<XfileTemplate> xfileTemplates = dialog.getXfileTemplates();
			HandleXFileSet.getInstance().setChoosedTemplates(xfileTemplates);
			HandleXFileSet.getInstance().refreshTableViewer();
			HandleXFileSet.getInstance().runListener();
		}
	}

}
