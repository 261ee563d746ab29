/*
 * Lets the user pick a file and turns it into a QmsAttachment holding the file's name and its
 * bytes as a SerialBlob, which execute returns to the caller. A child shell parents the dialogs
 * and is disposed on every exit path. Cancelling the file dialog returns null without any message.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.qmsbuilder.module.qms.Activator;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;
import javax.sql.rowset.serial.SerialException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class AddAttechmentAction extends AbstractOperationalAction {

	public AddAttechmentAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		// Each return below disposes this shell first, so it never outlives execute.
		Shell shell=new Shell(ui.getShell());
		// 模态的打开文件对话框
		FileDialog fileDialog=new FileDialog(shell,65536);
		String filePath=null;
		File file=null;
		if((filePath=fileDialog.open())!=null){
			file=new File(filePath);
		}else{
			shell.dispose();
			return null;
		}
		// An unreadable file, or one whose reading fails, shows an error dialog, and execute
		// returns null.
		if(file!=null&&file.canRead()){
			QmsAttachment qa=new QmsAttachment();
			qa.setFileName(file.getName());
			byte[] byteArray;
			try {
				byteArray = FileUtil.coverFile2ByteArray(file);
				// The bytes are wrapped in an in-memory Blob, so no database connection is needed
				// to build the attachment.
				qa.setContent(new SerialBlob(byteArray));
				shell.dispose();
				return qa;
			} catch (IOException e) {
				Activator.getDefault().error("将文件转换成字符数组时错误",e);
				e.printStackTrace();
			} catch (SerialException e) {
				Activator.getDefault().error("将文件转换成字符数组时错误",e);
				e.printStackTrace();
			} catch (SQLException e) {
				Activator.getDefault().error("将文件转换成字符数组时错误",e);
				e.printStackTrace();
			}
		}
		// Reached when the file cannot be read or one of the three exceptions was caught; in that
		// case the error has already been logged.
		MessageDialog.openError(shell, "错误信息", "由于读取文件错误，增加附件失败！");
		shell.dispose();
		return null;
	}

}
