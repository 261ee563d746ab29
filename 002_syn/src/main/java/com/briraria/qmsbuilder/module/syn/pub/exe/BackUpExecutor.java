/*
 * Backs up selected tables into a timestamped .qe file. execute(Map) takes the target directory
 * field, shell, space-separated table list and profile text from the map and prepares the file. In
 * a progress dialog it then asks the backUpManagerQe bean for a backup and downloads the result
 * over HTTP into that file. getTables turns the table list into the map the manager expects. On
 * failure an empty file is removed and false returned; otherwise the result comes from
 * BaseExecutor.execute.
 */
package com.briraria.qmsbuilder.module.syn.pub.exe;

import com.briraria.app.qms.admin.manager.QeBackUpManager;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.DownFile;
import com.briraria.framework.spring.ObjectFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class BackUpExecutor extends BaseExecutor {

	/**
	 * Looked up from ObjectFactory once per instance, when the executor is constructed.
	 */
	QeBackUpManager manager = ((QeBackUpManager) ObjectFactory
			.getObject("backUpManagerQe"));

	public BackUpExecutor(Shell shell) {
		super(shell);
	}

	/**
	 * The map-less entry point does nothing and reports false.
	 */
	public boolean execute() {
		return false;
	}

	public boolean execute(Map<String, Object> maps) throws Exception {
		final Text backUpFile = (Text) maps.get("backUpFile");
		final Shell shell = (Shell) maps.get("shell");
		final String str = (String) maps.get("backupString");
		final String proFileContentString = (String) maps
				.get("proFileContentString");
		// An empty selection stops here before any file or directory is touched.
		if ("".equals(str)) {
			MessageDialog.openInformation(shell, "提示信息", "请选择备份的内容！");
			return false;
		}
		if (backUpFile != null && !backUpFile.getText().equals("")) {
			String backFilePath = backUpFile.getText();
			File fileDir = new File(backFilePath);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			String dateString = DateUtil.getDateTime();
			// Example: directory D:\bak and date string S give D:\bak\backupS.qe, so two runs with
			// the same date string reach the overwrite question below.
			final String filePath = backFilePath + File.separator + "backup"
					+ dateString + ".qe";
			File file = new File(filePath);
			if (file.exists()) {
				boolean flag = MessageDialog.openQuestion(shell, "询问信息",
						"该文件已经存在，是否覆盖？");
				if (!flag) {
					return false;
				}
			} else {
				// If creation throws, only an error dialog is shown; canWrite below is then false
				// for the absent file, which ends the method.
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					MessageDialog.openError(shell, "错误信息", "创建备份数据失败！");
				}
			}
			if (!file.canWrite()) {
				MessageDialog.openError(shell, "错误信息", "写入备份数据失败！");
				return false;
			}

			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
					.getCurrent().getActiveShell());
			// Runs off the UI thread; download errors are printed and rethrown, so dialog.run
			// throws for them.
			IRunnableWithProgress runnalble = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask("开始执行任务", -1/* IProgressMonitor.UNKNOWN */);
					String filename = manager
							.backup(getTables(str), proFileContentString);
					DownFile dfile = new DownFile();
					try {
						dfile.downFile("http://localhost:7001/" + filename,
								filePath);
					} catch (Exception e) {
						e.printStackTrace();
						throw new InvocationTargetException(e);
					}
					monitor.subTask("请等待正在执行备份");
					monitor.done();
				}
			};

			try {
				// fork is true and cancelable is false, so this call blocks until the runnable
				// ends and the user cannot cancel it.
				dialog.run(true, false, runnalble);
			} catch (InvocationTargetException e) {
				// Only a zero-length file is deleted, so a file that already holds content stays
				// on disk.
				if (file.exists() && file.length() == 0) {
					file.delete();
				}
				System.out.println("进度条出错");
				e.printStackTrace();
				MessageDialog.openInformation(shell, "提示信息", "备份数据失败！");
				return false;
			} catch (InterruptedException e) {
				if (file.exists() && file.length() == 0) {
					file.delete();
				}
				System.out.println("进度条出错");
				e.printStackTrace();
				MessageDialog.openInformation(shell, "提示信息", "备份数据失败！");
				return false;
			}
		} else {
			MessageDialog.openInformation(shell, "提示信息", "备份文件不允许为空,请您填写！");
		}
		// Reached after a successful download or after the empty-path message; no success dialog
		// is shown here.
		return super.execute(maps);
	}

	public CommDialog getDialog() {
		return null;
	}

	/**
	 * 根据传递的表名来得到所有的表名 按照标准的每个中文名之间用空格将其隔开
	 */
	private static Map<String, String> getTables(String str) {
		// Each space-separated token becomes a key whose value is null, because resolveSpecial
		// returns null. For example, "a b" gives {a=null, b=null}. Repeated tokens collapse into
		// one entry, and a double space adds an empty-string key.
		Map<String, String> map = new HashMap<String, String>();
		String[] arrays = str.split(" ");
		for (int i = 0; i < arrays.length; i++) {
			String keyName = arrays[i];
			String realName = resolveSpecial(keyName);
			map.put(keyName, realName);
		}
		return map;
	}

	/**
	 * Returns null for every input, including null and the empty string.
	 */
	private static String resolveSpecial(String keyName) {
		String realName = null;
		if (keyName != null && keyName.equals("")) {

		}
		return realName;
	}

}
