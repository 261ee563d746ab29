/*
 * Deletes the change request first in the selection. A record with a null id was never stored, so
 * nothing is deleted for it. For a stored record, its attachments are found by object name Changes
 * and the record id and deleted before the record itself. The selected object is returned either
 * way.
 */
package com.briraria.qmsbuilder.module.qms.view.changs.action;

import com.briraria.app.xflow.qms.base.event.LogedEvent;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.common.ui.control.AbstractMsgAtion;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * 删除：删除修改意见及其讨论与附件
 */
public class DeleteChangAction extends AbstractMsgAtion {

	public DeleteChangAction(String text, LogedEvent event, boolean modifying) {
		super(text, event, modifying);
	}

	@Override
	protected Object execute() {
		Changes changes = (Changes) ((IStructuredSelection) getSelection()).getFirstElement();
		if (changes.getId() != null) {
			CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");
			manager.delete(manager.getQmsAttachmentsByLinkIdAndObjectName("Changes", changes.getId()));
			manager.delete(changes);
		}
		return changes;
	}
}
