/*
 * Operation carrying a LogedEvent whose operation number becomes the custom event when MenuButton
 * binds it. For modifying operations, run first asks the user for confirmation, and a No answer
 * returns before the bound composite sees the call.
 */
package com.briraria.common.ui.control;

import org.eclipse.jface.dialogs.MessageDialog;

import com.briraria.app.xflow.qms.base.event.LogedEvent;
import com.briraria.common.ui.actions.AbstractOperationalAction;

/**
 * 操作菜单（MenuButton）中的操作，带要记入日志的事件（LogedEvent：日志描述与操作编号）。
 * modifying为true的操作改动所存内容：运行前先询问，运行后通知界面的监听器。
 */
public abstract class AbstractMsgAtion extends AbstractOperationalAction {

	private LogedEvent event;

	private boolean modifying;

	public AbstractMsgAtion(String text, LogedEvent event) {
		this(text, event, false);
	}

	public AbstractMsgAtion(String text, LogedEvent event, boolean modifying) {
		super(text);
		this.event = event;
		this.modifying = modifying;
	}

	public LogedEvent getEvent() {
		return event;
	}

	public boolean isModifying() {
		return modifying;
	}

	public void run() {
		// Uses the bound composite's shell, so setOperation must already have run. trim removes
		// any padding around the action's label inside the question.
		if (modifying && !MessageDialog.openQuestion(ui.getShell(), "询问信息", "确定要" + getText().trim() + "吗？")) {
			return;
		}
		super.run();
	}
}
