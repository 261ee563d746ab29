/*
 * Shows a check box for equating same-named, same-typed data items above a read-only target =
 * source pair of text fields, and registers both fields with the HandleLine singleton.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog.composite;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 属性框和按钮组成的Composite
 *
 */
public class FieldComposite extends Composite {
	private Text tAim, tSource;

	public FieldComposite(Composite parent, int style) {
		super(parent, style);
		this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		this.setLayout(new GridLayout(3, false));
		createUI();
		// Must follow createUI, because until then tAim and tSource are still null and HandleLine
		// would receive nulls.
		initHandleLine();
	}

	private void initHandleLine() {
		HandleLine.getInstance().setTAim(tAim);
		HandleLine.getInstance().setTSource(tSource);
	}

	private void createUI() {
		NewWidgets.createButton(this, 3, "同名同类型数据项相等",
				SWT.CHECK);
		tAim = NewWidgets.createText(1, 100, this);
		tAim.setEditable(false);
		NewWidgets.createLabel(this, 1, "=");
		tSource = NewWidgets.createText(1, this);
		tSource.setLayoutData(NewWidgets.layoutData(1,
				GridData.FILL_HORIZONTAL));
		tSource.setEditable(false);
	}
}
