/*
 * Dialog titled debug that shows, in a read-only text, the fully qualified name of the given class
 * and the code source it was loaded from.
 */
package com.briraria.common.ui.dialog;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 调试信息对话框：显示发起调试的界面类
 */
public class DebugDialog extends Dialog {

	private Class<?> source;

	public DebugDialog(Shell parentShell, Class<?> source) {
		super(parentShell);
		this.source = source;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("debug");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		Text text = new Text(c, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		// getCodeSource returns null for classes from the bootstrap loader, and string
		// concatenation then shows the word null on the second line.
		text.setText(source.getName() + "\n" + source.getProtectionDomain().getCodeSource());
		return c;
	}
}
