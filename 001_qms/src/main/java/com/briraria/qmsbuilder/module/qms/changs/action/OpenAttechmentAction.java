/*
 * Opens the first selected QmsAttachment with the program the system associates with its type. The
 * blob content is written to a new temporary file whose name has a random UUID prefix and the
 * attachment's suffix, and that file is then launched. A selection that is not structured, or
 * whose first element is not an attachment, shows an information message instead. Errors are
 * logged and printed but not shown to the user, and execute always returns null.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.qmsbuilder.module.qms.Activator;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.UUID;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Shell;

public class OpenAttechmentAction extends AbstractOperationalAction {

	public OpenAttechmentAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		ISelection is=getSelection();
		if(is!=null&&(is instanceof StructuredSelection)){
			StructuredSelection ss=(StructuredSelection)is;
			Object obj=ss.getFirstElement();
			if(obj!=null&&(obj instanceof QmsAttachment)){
				QmsAttachment qa=(QmsAttachment)obj;
				String fileName=qa.getFileName();
				String suffix=FileUtil.getSuffixFromFileName(fileName);
				String tmpName=UUID.randomUUID().toString();
				try {
					// Keeping the attachment's suffix keeps its extension, so the system can
					// choose the application by file type.
					File file=File.createTempFile(tmpName, suffix);
					// Marked before writing, so the temporary copy is removed when the JVM exits
					// even if writing fails.
					file.deleteOnExit();
					file=FileUtil.coverBlob2File(file, qa.getContent());
					String absolutePath=file.getAbsolutePath();
					Program.launch(absolutePath);
				} catch (IOException e) {
					Activator.getDefault().error("创建临时文件时错误",e);
					e.printStackTrace();
				} catch (SQLException e) {
					Activator.getDefault().error("将Blob转换成文件时错误",e);
					e.printStackTrace();
				}
			}else{
				warning();
			}
		}else{
			warning();
		}
		return null;
	}
	
	private void warning(){
		// A child shell parents the message box and is disposed as soon as the box closes.
		Shell shell=new Shell(ui.getShell());
		MessageDialog.openInformation(shell, "提示信息", "请选择一个附件");
		shell.dispose();
	}

}
