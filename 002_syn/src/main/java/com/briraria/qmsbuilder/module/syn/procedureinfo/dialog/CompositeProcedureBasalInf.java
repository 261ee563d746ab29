/*
 * Form for a package's basic information: an id field, a name field and a check box, laid out in a
 * grid. The QmsPackage given to the constructor is kept. Calling getQmsPackage copies the current
 * texts into it and returns that same object, so callers see the user's edits on the instance they
 * passed in.
 */
package com.briraria.qmsbuilder.module.syn.procedureinfo.dialog;

import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * @内容    程序基本信息
 */
public class CompositeProcedureBasalInf extends Composite{

	private Text idText;
	private Text nameText;
	private QmsPackage qmsPackage;
	public CompositeProcedureBasalInf(Composite parent, int style, QmsPackage qmsPackage) {
		super(parent, style);
		this.qmsPackage = qmsPackage;
		this.setLayout(new FillLayout());
		createComp();
		initialize();
	}
	
	/**
	 * Overwrites the package's id and name with whatever the fields hold, including empty strings.
	 * It must run while the text widgets are still alive.
	 */
	public QmsPackage getQmsPackage(){
		qmsPackage.setId(idText.getText());
		qmsPackage.setName(nameText.getText());
		return qmsPackage;
	}
	
	private void createComp(){
		//基本信息上面的composite 编号、名称
		Composite c = new Composite(this,SWT.NONE);
		// Two columns so each label sits beside its text field. The check box is given a span of
		// 2, so it takes a full row.
		GridLayout gridLayout = new GridLayout(2,false);
		gridLayout.verticalSpacing=10;		
		c.setLayout(gridLayout);
		NewWidgets.createLabel(c, 1, "编号:");
		idText = NewWidgets.createText(1, c);
		NewWidgets.createLabel(c, 1, "名称:");
		nameText= NewWidgets.createText(1, c);
		
		
		NewWidgets.createButton(c, 2, "安全管理", SWT.CHECK);
	}
	
	private void initialize(){
		
	}

}
