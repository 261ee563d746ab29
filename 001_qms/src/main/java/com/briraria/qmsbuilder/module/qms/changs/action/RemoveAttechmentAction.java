/*
 * Returns the first selected QmsAttachment and deletes nothing itself. When the selection is not
 * structured, or its first element is not an attachment, an information message is shown and null
 * is returned.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.actions.AbstractOperationalAction;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;

public class RemoveAttechmentAction extends AbstractOperationalAction {

	public RemoveAttechmentAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		QmsAttachment qa=null;
		ISelection is=getSelection();
		if(is!=null&&(is instanceof StructuredSelection)){
			StructuredSelection ss=(StructuredSelection)is;
			Object obj=ss.getFirstElement();
			if(obj!=null&&(obj instanceof QmsAttachment)){
				qa=(QmsAttachment)obj;
			}else{
				warning();
			}
		}else{
			warning();
		}
		return qa;
	}

	private void warning(){
		// The message box is parented directly on the ui's shell, so no shell is created or
		// disposed here.
		Shell shell=ui.getShell();
		MessageDialog.openInformation(shell, "提示信息", "请选择一个附件");
	}
}
