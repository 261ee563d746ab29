/*
 * A standard JFace progress dialog; it only changes the window title shown while documents are
 * written.
 */
package com.briraria.qms.common.dialog;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 输出体系文件时的进度对话框
 */
public class BuildDocProgressDialog extends ProgressMonitorDialog {

	public BuildDocProgressDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("输出体系文件");
	}
}
