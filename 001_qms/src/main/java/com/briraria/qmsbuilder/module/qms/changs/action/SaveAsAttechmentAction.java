/*
 * Saves the blob content of the first selected QmsAttachment to a path the user picks in a save
 * dialog. The dialog's filter is narrowed to the attachment's extension, and overwriting an
 * existing target needs confirmation. A new target is created first so that it can be checked for
 * write access. Each failure shows an error dialog, and every exit, including the early returns,
 * disposes the child shell in the finally block; execute always returns null.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.qmsbuilder.module.qms.Activator;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 另存为
 *
 */
public class SaveAsAttechmentAction extends AbstractOperationalAction {

	public SaveAsAttechmentAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		ISelection is=getSelection();
		Shell shell=new Shell(ui.getShell());
		try {
		if(is!=null&&(is instanceof StructuredSelection)){
			StructuredSelection ss=(StructuredSelection)is;
			Object obj=ss.getFirstElement();
			if(obj!=null&&(obj instanceof QmsAttachment)){
				QmsAttachment qa=(QmsAttachment)obj;
				String fileName=qa.getFileName();
				String suffix=FileUtil.getSuffixFromFileName(fileName);
				
				// 模态的保存文件对话框
				FileDialog fd=new FileDialog(shell,73728);
				// Only a suffix such as ".pdf", a dot plus at least one character, becomes the
				// filter "*.pdf"; a null, empty or lone "." suffix leaves the dialog unfiltered.
				if(suffix!=null&&suffix.length()>1&&suffix.startsWith(".")){
					suffix="*"+suffix;
					fd.setFilterExtensions(new String[]{suffix});
				}
				
				String filePath=null;
				if((filePath=fd.open())==null){
					return null;
				}
				File file=new File(filePath);
				boolean existed=file.exists();
				if(existed){
					if(!MessageDialog.openQuestion(shell, "询问信息", "该文件已经存在，是否覆盖？")){
						return null;
					}
				}else{
					try {
						// If creating the file fails, the error is reported and the canWrite check
						// below then aborts, because a file that does not exist is not writable.
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						MessageDialog.openError(shell, "错误信息", "另存失败！");
						Activator.getDefault().error("创建临时文件时错误",e);
					}
				}
				if(!file.canWrite()){
					MessageDialog.openError(shell, "错误信息", "另存失败！");
					return null;
				}
				try {
					FileUtil.coverBlob2File(file,qa.getContent());
				} catch (IOException e) {
					Activator.getDefault().error("将Blob转换成文件时错误！",e);
					e.printStackTrace();
					file.delete();
					MessageDialog.openError(shell, "错误信息", "另存失败！");
				} catch (SQLException e) {
					// The content could not be read, so an existing file is still untouched.
					Activator.getDefault().error("将Blob转换成文件时错误！",e);
					e.printStackTrace();
					if(!existed){
						file.delete();
					}
					MessageDialog.openError(shell, "错误信息", "另存失败！");
				}
			}
		}else{
			MessageDialog.openInformation(shell, "提示信息", "请选择一个附件");
		}
		return null;
		} finally {
			shell.dispose();
		}
	}

}
