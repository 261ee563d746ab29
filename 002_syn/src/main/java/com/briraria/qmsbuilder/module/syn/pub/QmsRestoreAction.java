/*
 * Restores data from a user-picked .sms file. run opens a file dialog on the workbench window's
 * shell, reads the whole file into a byte array, hands it to the publishManager bean's restore
 * method and reports the outcome in a dialog. init must have stored the window before run is
 * called.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.xflow.qms.manager.PublishManager;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;

import java.io.File;
import java.io.IOException;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * 数据恢复
 * 
 * 
 */
public class QmsRestoreAction implements IWorkbenchWindowActionDelegate {
	/**
	 * Set by init and read by run to get the parent shell; it stays null until init has run.
	 */
	private IWorkbenchWindow window;

	public QmsRestoreAction() {
		super();
	}

	@Override
	public void dispose() {

	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	@Override
	public void run(IAction action) {
		Shell shell = window.getShell();
		FileDialog fileDlg = new FileDialog(shell, SWT.OPEN);
		fileDlg.setText("打开");
		fileDlg.setFilterExtensions(new String[] { "*.sms" });
		// open returns null when the user cancels, and then run does nothing.
		String filePath = fileDlg.open();
		if (filePath != null) {
			File file = new File(filePath);
			if (file == null || !file.canRead()) {
				MessageDialog.openError(shell, "错误信息", "由于读取文件错误，恢复数据失败！");
				return;
			}
			// Only an IOException from reading is caught; it is logged through the plugin
			// activator with no dialog. Any exception from restore passes out of run and skips the
			// success message.
			try {
				byte[] fileByte = FileUtil.coverFile2ByteArray(file); // 从本地读取数据库文件流
				final PublishManager manager = ((PublishManager) ObjectFactory
						.getObject("publishManager"));
				manager.restore(fileByte);
				MessageDialog.openInformation(shell, "提示信息", "恢复数据成功！");
			} catch (IOException e) {
				Activator.getDefault().error("由于读取文件错误，恢复数据失败！", e);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {

	}
}
