/*
 * Action whose execute does no work and always returns null to its caller.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.common.ui.actions.AbstractOperationalAction;

/**
 * 清空讨论信息
 *
 */
public class ClearDiscussAction extends AbstractOperationalAction {

	public ClearDiscussAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		return null;
	}
}
