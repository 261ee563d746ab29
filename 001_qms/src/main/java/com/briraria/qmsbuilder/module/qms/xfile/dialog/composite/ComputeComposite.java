/*
 * Builds a two-row, seven-column button pad for entering numeric expressions, with arithmetic
 * operators, parentheses, power, clear, link, finish, delete and exit buttons. createUI attaches
 * no listeners to any of them.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog.composite;

import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 数值输入的Composite
 *
 */
public class ComputeComposite extends Composite {

	public ComputeComposite(Composite parent, int style) {
		super(parent, style);
		this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.setLayout(new GridLayout(7, false));
		createUI();
	}

	/**
	 * Seven widgets per row match the GridLayout column count. The empty horizontally filling
	 * label in the fifth cell pushes the last two buttons of each row to the right edge.
	 */
	private void createUI() {
		NewWidgets.createButton(this, 1, "+", SWT.NULL);
		NewWidgets.createButton(this, 1, "-", SWT.NULL);
		NewWidgets.createButton(this, 1, "/", SWT.NULL);
		NewWidgets.createButton(this, 1, "*", SWT.NULL);
		NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, "");
		NewWidgets.createButton(this, 1, "连线", SWT.NULL);
		NewWidgets.createButton(this, 1, "完成", SWT.NULL);

		NewWidgets.createButton(this, 1, "(", SWT.NULL);
		NewWidgets.createButton(this, 1, ")", SWT.NULL);
		NewWidgets.createButton(this, 1, "^", SWT.NULL);
		NewWidgets.createButton(this, 1, "C", SWT.NULL);
		NewWidgets.createLabel(this, 1, GridData.FILL_HORIZONTAL, "");
		NewWidgets.createButton(this, 1, "删除", SWT.NULL);
		NewWidgets.createButton(this, 1, "退出", SWT.NULL);
	}
}
