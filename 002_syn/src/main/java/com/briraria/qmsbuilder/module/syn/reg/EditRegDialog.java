/*
 * Registration dialog whose whole content is one RegProComposite filling a single composite. It
 * has no standard button bar and opens at a fixed 500×400 size with its own title.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.common.ui.dialog.CommDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * 注册文件管理
 * 
 */
public class EditRegDialog extends CommDialog {

	private Composite top;
	
	public EditRegDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		top.setLayoutData(new GridData(GridData.FILL_BOTH));
		top.setLayout(new FillLayout());
		// The composite is not kept in a field; the FillLayout on top makes it take the whole
		// area.
		new RegProComposite(top, SWT.NONE);		
		return top;
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {	
		return null;
	}

	@Override
	protected void configureShell(Shell newShell) {		
		super.configureShell(newShell);
		newShell.setText("注册协同工作站软件");
		newShell.setSize(500,400);
	}	
}
