/*
 * Writes a backup of chosen tables to a timestamped .qb file in a user-given directory.
 * execute(Map) reads the directory field, shell, table list and profile text from the map, then
 * creates the file or confirms overwriting it. In a blocking progress dialog the backUpManagerQb
 * bean builds the backup, and the result is downloaded into the file. Failures show a message and
 * return false; success shows a confirmation and returns BaseExecutor's execute result.
 */
package com.briraria.qmsbuilder.module.syn.pub.exe;

import com.briraria.app.qms.admin.manager.QbBackUpManager;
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

public class QBBackUpExecutor extends BaseExecutor {

	/**
	 * Resolved from ObjectFactory when the executor is constructed, and used later from the
	 * background runnable.
	 */
	QbBackUpManager manager = ((QbBackUpManager) ObjectFactory
			.getObject("backUpManagerQb"));

	public QBBackUpExecutor(Shell shell) {
		super(shell);
	}

	public boolean execute() {
		return false;
	}

	public boolean execute(Map<String, Object> maps) throws Exception {
		final Text backUpFile = (Text) maps.get("backUpFile");
		final Shell shell = (Shell) maps.get("shell");
		final String backupString = (String) maps.get("backupString");
		final String proFileContentString = (String) maps
				.get("proFileContentString");
		if ("".equals(backupString)) {
			MessageDialog.openInformation(shell, "提示信息", "请选择备份的内容！");
			return false;
		}
		// A null field or empty text skips the backup and shows only a message, then still falls
		// through to BaseExecutor.execute.
		if (backUpFile != null && !backUpFile.getText().equals("")) {
			String backFilePath = backUpFile.getText();
			File fileDir = new File(backFilePath);
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			String dateString = DateUtil.getDateTime();
			// Example: directory /data/bak with date string S yields /data/bak/backupS.qb.
			final String filePath = backFilePath + File.separator + "backup"
					+ dateString + ".qb";
			File file = new File(filePath);
			// An existing file of the same name is reused only if the user agrees to overwrite it;
			// declining returns false with nothing written.
			if (file.exists()) {
				boolean flag = MessageDialog.openQuestion(shell, "询问信息",
						"该文件已经存在，是否覆盖？");
				if (!flag) {
					return false;
				}
			} else {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					MessageDialog.openError(shell, "错误信息", "创建备份数据失败！");
					return false;
				}
			}
			// Also rejects an existing read-only file before any server work starts.
			if (!file.canWrite()) {
				MessageDialog.openError(shell, "错误信息", "写入备份数据失败！");
				return false;
			}

			ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
					.getCurrent().getActiveShell());
			// Runs in a forked thread; a failed download removes the file and is rethrown,
			// so it reaches the error message.
			IRunnableWithProgress runnalble = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask("开始执行任务", -1/* IProgressMonitor.UNKNOWN */);
					// backup returns a name that is appended to a local server address to form the
					// download URL. The download target is the final filePath captured from
					// execute.
					String filename = manager.backup(getTables(backupString),
							proFileContentString);
					DownFile dfile = new DownFile();
					try {
						dfile.downFile("http://localhost:7001/" + filename,
								filePath);
					} catch (Exception e) {
						e.printStackTrace();
						new File(filePath).delete();
						throw new InvocationTargetException(e);
					}
					monitor.done();
				}
			};

			try {
				dialog.run(true, false, runnalble);
			} catch (InvocationTargetException e) {
				// A download failure has already removed the file in the runnable. This check
				// removes a still-empty file left by other failures, such as an exception from the
				// manager call, which dialog.run also wraps.
				if (file.exists() && file.length() == 0) {
					file.delete();
				}
				System.out.println("进度条出错");
				e.printStackTrace();
				MessageDialog.openInformation(shell, "提示信息", "备份数据出错，请从新备份！");
				return false;
			} catch (InterruptedException e) {
				if (file.exists() && file.length() == 0) {
					file.delete();
				}
				System.out.println("进度条出错");
				e.printStackTrace();
				MessageDialog.openInformation(shell, "提示信息", "备份数据出错,请从新备份！");
				return false;
			}
			MessageDialog.openInformation(shell, "提示信息", "备份数据成功！");
		} else {
			MessageDialog.openInformation(shell, "提示信息", "备份文件不允许为空,请您填写！");
		}
		return super.execute(maps);
	}

	public CommDialog getDialog() {
		return null;
	}

	/**
	 * 根据传递的表名来得到所有的表名 按照标准的每个中文名之间用空格将其隔开
	 */
	private static Map<String, String> getTables(String str) {
		// Each space-separated token becomes a key mapped to null, because resolveSpecial returns
		// null. For example, "x y x" gives {x=null, y=null}.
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
	 * Returns null for every input, so the map built by getTables carries only keys.
	 */
	private static String resolveSpecial(String keyName) {
		String realName = null;
		if (keyName != null && keyName.equals("")) {

		}
		return realName;
	}

}
