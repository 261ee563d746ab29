/*
 * Shows the information dialog telling the user that the trial edition's object limit has been
 * reached and nothing more can be created.
 */
package com.briraria.qms.common.experience;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * 体验版：数量已到体验版的上限时的提示。上限由调用处检查。
 */
public class ExperienceVersion {

	/**
	 * The caller decides whether the limit is reached; this only opens the message on the current
	 * display's active shell.
	 */
	public static void showExperienceMessage() {
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "提示信息",
				"您使用的是体验版，数量已达到体验版的上限，不能再新建。");
	}
}
