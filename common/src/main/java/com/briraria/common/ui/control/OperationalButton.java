/*
 * Push button that runs its current operation when pressed and takes that operation's text as its
 * label. Pressing it before setAction does nothing.
 */
package com.briraria.common.ui.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import com.briraria.common.ui.actions.AbstractOperationalAction;

/**
 * 运行一个操作的按钮，文字为操作的文字；再次setAction时换成新的操作
 */
public class OperationalButton extends Button {

	private AbstractOperationalAction action;

	public OperationalButton(Composite parent, int style) {
		super(parent, style | SWT.PUSH);
		addListener(SWT.Selection, e -> {
			if (action != null) {
				action.run();
			}
		});
	}

	public void setAction(AbstractOperationalAction action) {
		this.action = action;
		setText(action.getText());
	}

	/**
	 * Empty so that subclassing Button is permitted.
	 */
	protected void checkSubclass() {
	}
}
