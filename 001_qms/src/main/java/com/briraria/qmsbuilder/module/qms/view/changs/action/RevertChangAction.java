/*
 * Backs the 撤销 button: execute reads and stores nothing and returns null, so no edit reaches the
 * stored record.
 */
package com.briraria.qmsbuilder.module.qms.view.changs.action;

import com.briraria.common.ui.actions.AbstractOperationalAction;

/**
 * 撤销：放弃编辑，页面从所存内容重新显示；description为日志描述，null时不记
 */
public class RevertChangAction extends AbstractOperationalAction {

	public RevertChangAction(String text, String description) {
		super(text);
	}

	@Override
	protected Object execute() {
		return null;
	}
}
