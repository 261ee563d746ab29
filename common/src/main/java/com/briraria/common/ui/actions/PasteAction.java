/*
 * Context-menu action that pastes clipboard contents into the wrapped text field.
 */
package com.briraria.common.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Text;

/**
 * 文本框右键菜单的"粘贴"
 */
public class PasteAction extends Action {

	private Text text;

	public PasteAction(Text text) {
		super("粘贴");
		this.text = text;
	}

	public void run() {
		text.paste();
	}
}
