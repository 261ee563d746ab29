/*
 * Lays out three composites for building relations between templates, ComputeComposite,
 * FieldComposite and XFileTemplateComposite, created in that order on the dialog area, and
 * refreshes only the template composite once they exist. close() calls HandleLine.removeInstance
 * before the window closes.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.composite.ComputeComposite;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.composite.FieldComposite;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.composite.XFileTemplateComposite;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * @description: 建立模板之间的关系
 */
public class RelationsWithXFileDialog extends CommDialog {

	private ComputeComposite computeComposite;
	private FieldComposite fieldComposite;
	private XFileTemplateComposite XfileTemplateComposite;

	public RelationsWithXFileDialog(Shell parentShell) {
		super(parentShell);

	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		createUI(c);
		// refresh needs createUI to have run first, because it uses the template composite.
		refresh();
		return c;
	}

	@Override
	public boolean close() {
		// Runs on every call to close, before super.close, whether or not the window then actually
		// closes.
		HandleLine.removeInstance();
		return super.close();
	}

	private void refresh() {
		XfileTemplateComposite.refresh();
	}

	private void createUI(Composite c) {
		computeComposite = new ComputeComposite(c, SWT.NONE);
		fieldComposite = new FieldComposite(c, SWT.NONE);
		XfileTemplateComposite = new XFileTemplateComposite(c, SWT.NONE);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("建立模版之间关系");
		// The window has a fixed size of 600 by 500 pixels.
		newShell.setSize(600, 500);
	}

}
