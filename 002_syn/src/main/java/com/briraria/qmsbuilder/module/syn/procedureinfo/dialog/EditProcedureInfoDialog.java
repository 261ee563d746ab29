/*
 * Dialog for entering procedure information, shown as tabs. Only the first tab, 基本信息, gets
 * content: a CompositeProcedureBasalInf bound to the dialog's own QmsPackage. The other two tabs
 * carry titles only. The from string chosen by the caller decides the window title. Pressing OK
 * pushes the form's text into the package and then closes the dialog.
 */
package com.briraria.qmsbuilder.module.syn.procedureinfo.dialog;

import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.common.ui.dialog.CommDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * 
 * @内容   分发 程序信息 
 */
public class EditProcedureInfoDialog extends CommDialog{
	/**
	 * 用什么按钮（新建，还是编辑） 打开 的程序信息窗口
	 */
	private String from = "";
	private QmsPackage qmsPackage = new QmsPackage();
	private CompositeProcedureBasalInf comp1;
	public EditProcedureInfoDialog(Shell parentShell,String from) {
		super(parentShell);
		this.from = from;		
		this.setStyle(2);
	}
	
	@Override
    protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(500,400);
		// The title is set only when from equals 新建. Any other value, including the empty default,
		// leaves the shell title as configured by the superclass.
		if (this.from.equals("新建")){
			newShell.setText("新建程序信息");
		}
		
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		//main
		Composite comp = (Composite)super.createDialogArea(parent);
		comp.setLayout(new FillLayout());
		
		TabFolder tabFolder = new TabFolder(comp,SWT.NONE);
        TabItem tabItem1 = new TabItem(tabFolder,SWT.NONE);
        tabItem1.setText("基本信息");
        // The form receives the dialog's qmsPackage instance, so edits made in the form land on
        // that field.
        comp1 = new CompositeProcedureBasalInf(tabFolder,SWT.NONE,qmsPackage);
        tabItem1.setControl(comp1);
        
        TabItem tabItem2 = new TabItem(tabFolder,SWT.NONE);
        tabItem2.setText("适用法规条文");
        
        TabItem tabItem3 = new TabItem(tabFolder,SWT.NONE);
        tabItem3.setText("系统日志");
		
		
		return comp;
	}

	/**
	 * save runs before close because it reads the form's text widgets, which would be disposed
	 * once the dialog closes.
	 */
	protected void okPressed() {
		//保存
		save();		
		this.setReturnCode(OK);	   
		this.close();
	}
	
	private void save(){
		//保存基本信息
		comp1.getQmsPackage();
	}

}
