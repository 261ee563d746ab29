/*
 * Builds the cover-format editing form and records each input control in a
 * CoverFormatDialogElement so that other code can attach events to them. The constructor passes
 * the shell to that holder first. createComp then stacks four sections from top to bottom: the
 * font and date-format buttons, three labelled text fields for the upper, middle and lower cover
 * text, a grid of insert buttons, and a preview group. Callers get the filled holder through
 * getElements once construction returns; no listeners are attached here.
 */
package com.briraria.qmsbuilder.module.qms.docdef.coverformat;

import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class CoverFormatComposite extends Composite {

	/**
	 * Created with the composite and filled in as the section builders run, so every control it is
	 * given is set once the constructor finishes.
	 */
	private CoverFormatDialogElement elements = new CoverFormatDialogElement();
	
	public CoverFormatComposite(Composite parent, int style) {
		super(parent, style);
		// Stored before any control exists because the dialogs opened later through the holder
		// need a parent shell.
		elements.setShell(getShell());
		// FillLayout lets the single inner composite made in createComp take the whole area.
		this.setLayout(new FillLayout());
		
		createComp();
	}
	
	public CoverFormatDialogElement getElements(){
		return elements;
	}

	/**
	 * 创建主界面控件
	 */
	private void createComp() {
		Composite c = new Composite(this, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		c.setLayout(layout);
		
	   //创建顶部设置控件
	   Composite comp2=NewWidgets.createComposite(c, 1,GridData.FILL_HORIZONTAL, SWT.NONE);
	   createComp2(comp2);
	   //创建三层内容编辑Composite
	   Composite comp3=NewWidgets.createComposite(c, 1, GridData.FILL_HORIZONTAL, SWT.NONE);
	   createComp3(comp3);
	   //创建插入按钮Composite
	   Composite comp4=NewWidgets.createComposite(c, 1, GridData.FILL_HORIZONTAL, SWT.NONE);
	   createComp4(comp4);
	   //创建底部预览Composite
	   Group group5=NewWidgets.createGroup(c, 1, "预览", GridData.FILL_BOTH );
	   createGroup5(group5);
		
	 }
	
	/**
	 * 创建Compsite2中的控件
	 * compsite2为头部设置部分，包括字体设置与日期格式设置
	 * @param parent
	 */
	private void createComp2(Composite parent){
		// Two columns place the font and date-format buttons side by side.
		GridLayout layout = new GridLayout(2, false);
		parent.setLayout(layout);
		Button b1 = NewWidgets.createButton(parent, GridData.BEGINNING, "字体", SWT.PUSH);
		Button b2 = NewWidgets.createButton(parent,GridData.BEGINNING,"设置日期格式",SWT.PUSH);
		elements.setFontButton(b1);
		elements.setPndfButton(b2);
	}

	/**
	 * 创建compsite3中的控件
	 * compsite3为三层内容编辑部分
	 * @param parent
	 */
	private void createComp3(Composite parent){
		// One column, so each label sits directly above its text field.
		GridLayout layout = new GridLayout(1,false);
		layout.horizontalSpacing = 10;
		parent.setLayout(layout);
		NewWidgets.createLabel(parent, GridData.BEGINNING, "上层文本");
		Text t1 = NewWidgets.createText(parent, GridData.BEGINNING, 50);
		
		NewWidgets.createLabel(parent, GridData.BEGINNING, "中层文本");
		Text t2 = NewWidgets.createText(parent, GridData.BEGINNING, 50);
		
		NewWidgets.createLabel(parent, GridData.BEGINNING, "下层文本");
		Text t3 = NewWidgets.createText(parent, GridData.BEGINNING, 50);
		
		elements.setContentUp(t1);
		elements.setContentMiddle(t2);
		elements.setContentDown(t3);
	}

	/**
	 * 创建Composite4中的控件
	 * composite4创建指定按钮，共用，是指可在任何一个层的内容编辑
	 * @param parent
	 */
	private void createComp4(Composite parent){
		// Four equal-width columns, so the seven buttons below form a first row of four and a
		// second row of three.
		GridLayout layout = new GridLayout(4, true);
		layout.horizontalSpacing = 10;
		layout.verticalSpacing = 10;
		parent.setLayout(layout);
		
		Button b1 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入文件编号", SWT.PUSH,160);
		Button b2 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入文件名称", SWT.PUSH,160);
		Button b3 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入版本号", SWT.PUSH,160);
		Button b4 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入发布日期", SWT.PUSH,160);
		Button b5 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入图片", SWT.PUSH,160);
		Button b6 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入公司名称", SWT.PUSH,160);
		Button b7 = NewWidgets.createButton(parent, GridData.BEGINNING, "插入类别", SWT.PUSH,160);
		
		elements.setBniDocid(b1);
		elements.setBniDocName(b2);
		elements.setBniVersion(b3);
		elements.setBniPubDate(b4);
		elements.setBniPic(b5);
		elements.setBniCompanyName(b6);
		elements.setBniKind(b7);
	}
	
	/**
	 * 创建预览面板
	 * @param parent
	 */
	private void createGroup5(Composite parent){
		GridLayout layout = new GridLayout(3, false);
		parent.setLayout(layout);
		
		// The preview fields get fixed captions and are not handed to the holder, so nothing wired
		// through it can change them.
		NewWidgets.createText(parent, 3, 50).setText("上层预览");
		NewWidgets.createText(parent, 3, 50).setText("中层预览");
		NewWidgets.createText(parent, 3, 50).setText("下层预览");
	}
}
