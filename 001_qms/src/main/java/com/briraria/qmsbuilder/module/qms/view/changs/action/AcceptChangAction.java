/*
 * Marks the change request first in the selection as 接受 and stores it: execute sets the status,
 * then passes the record to ApplyChangAction.save with a null attachment list, so stored
 * attachments are left as they are, and with the event description as the log text.
 */
package com.briraria.qmsbuilder.module.qms.view.changs.action;

import com.briraria.app.xflow.qms.base.event.LogedEvent;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.common.ui.control.AbstractMsgAtion;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * 接受：修改意见的状态成为"接受"，保存并记日志
 */
public class AcceptChangAction extends AbstractMsgAtion {

	public AcceptChangAction(String text, LogedEvent event, boolean modifying) {
		super(text, event, modifying);
	}

	@Override
	protected Object execute() {
		Changes changes = (Changes) ((IStructuredSelection) getSelection()).getFirstElement();
		changes.setStatus("接受");
		ApplyChangAction.save(changes, null, getEvent().getDescription());
		return changes;
	}
}
