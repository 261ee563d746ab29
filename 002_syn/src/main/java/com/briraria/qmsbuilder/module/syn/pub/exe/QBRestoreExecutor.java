/*
 * Restores the database from a user-chosen backup file. execute(Map) checks that the path in the
 * restoreFile field is readable. In a blocking progress dialog it then reads the file, drops its
 * leading bytes and passes the rest to the backUpManagerQb bean's restore. The runnable reports
 * through the isSuccess field, which execute reads after the dialog returns to pick the success or
 * failure message.
 */
package com.briraria.qmsbuilder.module.syn.pub.exe;

import com.briraria.app.qms.admin.manager.QbBackUpManager;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.Activator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 数据恢复
 * 
 * 
 */
public class QBRestoreExecutor extends BaseExecutor{

	public QBRestoreExecutor(Shell shell) {
		super(shell);
	}

	public boolean execute() {
		return false;
	}

	public boolean execute(Map<String, Object> maps) throws Exception {
		Text restoreFile = (Text) maps.get("restoreFile");
		String filePath = restoreFile.getText();
		final File file = new File(filePath);
		// canRead is false for a missing path, so a nonexistent file ends here and the text field
		// is cleared.
		if (file == null || !file.canRead()) {
			MessageDialog.openError(shell, "提示信息", "恢复失败！要恢复的文件不存在！请检查文件。");
			restoreFile.setText("");
			return false;
		}
		
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display
				.getCurrent().getActiveShell());
		IRunnableWithProgress runnalble = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				monitor.beginTask("开始执行任务", -1/* IProgressMonitor.UNKNOWN */);
				try {
					byte[] fileByte = FileUtil.coverFile2ByteArray(file); // 从本地读取数据库文件流
					QbBackUpManager manager = ((QbBackUpManager) ObjectFactory
								.getObject("backUpManagerQb"));
					// 去掉文件开头的7个字节
					byte[] newByteArray = new byte[fileByte.length-7];
					System.out.println(newByteArray.length+" newByteArray");
					// Example: a 100-byte file gives a 93-byte array holding bytes 7 to 99. A file
					// shorter than 7 bytes makes the array size negative, and the generic catch
					// turns that into a failure.
					for (int i = 0; i < newByteArray.length; i++) {
						newByteArray[i] = fileByte[7+i];
					}
					manager.restore(newByteArray);
					isSuccess = true;
				} catch (IOException e) {
					isSuccess = false;
					Activator.getDefault().error("由于读取文件错误，恢复数据失败！", e);
					e.printStackTrace();
				}catch(Exception e){
					isSuccess = false;
					e.printStackTrace();
				}
				monitor.subTask("请等待正在执行审核发布");
				monitor.done();
			}
		};
		// Blocks until the runnable finishes, so isSuccess is settled before it is read below.
		dialog.run(true, false, runnalble);
		if(isSuccess){
			MessageDialog.openInformation(shell, "提示信息", "恢复数据成功,请重新登录！");			
		}else{
			MessageDialog.openInformation(shell, "提示信息", "恢复失败！文件可能损坏"
				       + "或者格式不正确，请检查文件。");
			restoreFile.setText("");
		}
		return super.execute(maps);
	}
	
	/**
	 * Carries the runnable's outcome back to execute once dialog.run returns; each catch and the
	 * success path set it.
	 */
	private boolean isSuccess;

	public CommDialog getDialog() {
		return null;
	}
}
