/*
 * Runs a table-opening job synchronously under a busy cursor on the display of the given shell.
 */
package com.briraria.common.ui.xfile;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 打开表格：show() 在等待光标下运行 IShowXFile.handleRun，表格窗口关闭后返回。
 */
public class ShowXFileDialog {

	private Shell shell;

	private IShowXFile showXFile;

	public ShowXFileDialog(Shell shell, IShowXFile showXFile) {
		this.shell = shell;
		this.showXFile = showXFile;
	}

	public void show() {
		// Without a shell, it uses the current thread's display, which is null off the UI thread.
		Display display = shell != null ? shell.getDisplay() : Display.getCurrent();
		BusyIndicator.showWhile(display, new Runnable() {
			public void run() {
				// showWhile returns only after handleRun does, so show() blocks until the job
				// ends.
				showXFile.handleRun();
			}
		});
	}
}
