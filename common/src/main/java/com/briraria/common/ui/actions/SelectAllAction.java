/*
 * Context-menu action that selects the whole content of the wrapped text field.
 */
package com.briraria.common.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Text;

/**
 * 文本框右键菜单的"全选"
 */
public class SelectAllAction extends Action {

	private Text text;

	public SelectAllAction(Text text) {
		super("全选");
		this.text = text;
	}

	public void run() {
		text.selectAll();
	}
}
