/*
 * Action whose execute does no work and always returns null to its caller.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.common.ui.actions.AbstractOperationalAction;

/**
 * 选择段落
 *
 */
public class ChoseParagraphAction extends AbstractOperationalAction {

	public ChoseParagraphAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		return null;
	}

}
