/*
 * Backs the 修改 entry: execute stores nothing and returns the first element of the selection, or
 * null when the selection is empty, as the action's result.
 */
package com.briraria.qmsbuilder.module.qms.view.changs.action;

import com.briraria.app.xflow.qms.base.event.LogedEvent;
import com.briraria.common.ui.control.AbstractMsgAtion;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * 修改：页面进入编辑状态
 */
public class ModifyChangAction extends AbstractMsgAtion {

	public ModifyChangAction(String text, LogedEvent event) {
		super(text, event);
	}

	@Override
	protected Object execute() {
		return ((IStructuredSelection) getSelection()).getFirstElement();
	}
}
