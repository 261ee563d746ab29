/*
 * Context-menu action that cuts the wrapped text field's selection to the clipboard.
 */
package com.briraria.common.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Text;

/**
 * 文本框右键菜单的"剪切"
 */
public class CutAction extends Action {

	private Text text;

	public CutAction(Text text) {
		super("剪切");
		this.text = text;
	}

	public void run() {
		text.cut();
	}
}
