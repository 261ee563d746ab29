/*
 * Context-menu action that copies the wrapped text field's selection to the clipboard.
 */
package com.briraria.common.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Text;

/**
 * 文本框右键菜单的"复制"
 */
public class CopyAction extends Action {

	private Text text;

	public CopyAction(Text text) {
		super("复制");
		this.text = text;
	}

	public void run() {
		text.copy();
	}
}
