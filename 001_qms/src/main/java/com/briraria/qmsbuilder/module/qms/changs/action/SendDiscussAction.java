/*
 * Builds a DiscussedRecords from the text held as the first element of the current selection. The
 * record is stamped with the logged-in user, this action's subject, and the current date and time
 * from DateUtil, and then returned. An empty string shows an error and returns null; a missing or
 * non-String selection returns null without a message.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.DiscussedRecords;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * 发布讨论信息
 *
 */
public class SendDiscussAction extends AbstractOperationalAction {

	/**
	 * Fixed at construction and copied onto each record this action builds.
	 */
	private String subject;

	public SendDiscussAction(String text, String subject) {
		super(text);
		this.subject = subject;
	}

	@Override
	protected Object execute() {
		String content = null;
		ISelection is = getSelection();
		if (is != null && is instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) is;
			Object obj = ss.getFirstElement();
			if (obj != null && obj instanceof String) {
				content = (String) obj;
			}
		}
		if (content != null) {
			// Only the exact empty string is rejected; whitespace-only text such as " " passes and
			// is recorded.
			if (!content.equals("")) {
				DiscussedRecords dr = new DiscussedRecords();
				dr.setCommitor(LoginManager.getCurrentUser());
				dr.setContent(content);
				dr.setSubject(this.subject);
				dr.setDate(DateUtil.getDate());
				dr.setTime(DateUtil.getTime());
				return dr;
			} else {
				MessageDialog.openError(ui.getShell(), "错误信息", "不能发布空内容！");
			}
		}
		return null;
	}
}
