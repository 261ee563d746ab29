/*
 * Stores the change request shown in the bottom editing composite, together with its attachment
 * list and one work-log entry. execute takes the record from the composite and chooses the log
 * text. save is also called by the accept and refuse actions. It writes the record first, so the
 * record has an id before its attachments and the log are linked to it by object name Changes and
 * that id.
 */
package com.briraria.qmsbuilder.module.qms.view.changs.action;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.view.changs.ChangsViewBottomComposite;

import java.util.List;

/**
 * 应用：保存所编辑的修改意见、讨论与附件，记日志（新的修改意见记"新建"）
 */
public class ApplyChangAction extends AbstractOperationalAction {

	private String description;

	public ApplyChangAction(String text, String description) {
		super(text);
		this.description = description;
	}

	@Override
	protected Object execute() {
		ChangsViewBottomComposite bottom = (ChangsViewBottomComposite) ui;
		Changes changes = (Changes) bottom.getOutput();
		String log = description;
		// A null id means the record was never stored: it gets today's date and the current user,
		// and the log says 新建 instead of the constructor's description.
		if (changes.getId() == null) {
			changes.setPubDate(DateUtil.getDate());
			changes.setUserName(LoginManager.getCurrentUser());
			log = "新建";
		}
		save(changes, bottom.getAttachments(), log);
		return changes;
	}

	/**
	 * 保存修改意见；attachments不为null时成为它的全部附件；log不为null时记一条日志
	 */
	static void save(Changes changes, List<QmsAttachment> attachments, String log) {
		CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
		manager.save(changes);
		if (attachments != null) {
			// Each stored attachment of this record that the edited list no longer contains is
			// deleted; contains compares with QmsAttachment.equals.
			for (QmsAttachment old : manager.getQmsAttachmentsByLinkIdAndObjectName("Changes", changes.getId())) {
				if (!attachments.contains(old)) {
					manager.delete(old);
				}
			}
			// Every listed attachment, new or already stored, is tied to the record again and
			// saved.
			for (QmsAttachment qa : attachments) {
				qa.setObjectName("Changes");
				qa.setLinkId(changes.getId());
				manager.save(qa);
			}
		}
		// The log entry records the current user, date and time next to the given text.
		if (log != null) {
			WorkLog workLog = new WorkLog();
			workLog.setObjectName("Changes");
			workLog.setLinkId(changes.getId());
			workLog.setActionDescription(log);
			workLog.setUserName(LoginManager.getCurrentUser());
			workLog.setLogDate(DateUtil.getDate());
			workLog.setLogTime(DateUtil.getTime());
			manager.save(workLog);
		}
	}
}
