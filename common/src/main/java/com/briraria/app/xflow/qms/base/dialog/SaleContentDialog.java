/*
 * An information message box with a fixed title, the trial-version message and one OK button,
 * which is the default button (index 0).
 */
package com.briraria.app.xflow.qms.base.dialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 体验版的限制提示：所做的操作超出了体验版允许的范围，操作不进行
 */
public class SaleContentDialog extends MessageDialog {

	public static final String MESSAGE = "您正在使用的版本是体验版，功能受限，如果需要使用全部功能，请联系我公司购买正式版。";

	public SaleContentDialog(Shell parentShell) {
		super(parentShell, "提示信息", null, MESSAGE, MessageDialog.INFORMATION, new String[] { "确定" }, 0);
	}
}
