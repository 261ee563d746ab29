/*
 * Lays out a document view in two stacked groups: a read-only DocumentUI on top, sized to its
 * content, and a CompositeDocumentElement below it that takes the remaining space. Most public
 * methods forward to the lower composite; refresh and getTexts use both.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qms.common.composite.DocumentUI;
import com.briraria.qms.common.composite.document.CompositeDocumentElement;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class CompositeSystemInfo extends Composite {
	
	private DocumentUI documentUI;
	private Chapter chapter;
	private Document document;
	private boolean isb;
	private static Group group;
	private static Group group1;
	private CompositeDocumentElement compositeDocumentElement;
	
	
	/**
	 * Returns the chapter held by the lower composite, not the chapter passed to the constructor.
	 */
	public Chapter getChapter() {
		return compositeDocumentElement.getChapter();
	}

	/**
	 * Only stores its arguments and builds the widgets; neither the document nor the chapter is
	 * shown until refresh is called.
	 */
	public CompositeSystemInfo(Composite parent, int style,Document document,Chapter chapter,boolean flag) {
		super(parent, style);
		this.document=document;
		this.chapter=chapter;
		isb=flag;
		this.setLayout(new GridLayout());

		createUI();
	}

	private void createUI() {
		group = new Group(this,  SWT.NONE);
		group.setText("文件信息");
		GridData gd_groupFather= new GridData(SWT.FILL, SWT.CENTER, true, false);
		group.setLayoutData(gd_groupFather);
		group.setLayout(new GridLayout());
		documentUI = new DocumentUI(group, SWT.NONE);
		documentUI.setEditable(false);
		
		group1 = NewWidgets.createGroup(this, 1, "", GridData.FILL_BOTH);	
		group1.setLayout(new GridLayout());
		compositeDocumentElement=new CompositeDocumentElement(group1, SWT.NONE);
		compositeDocumentElement.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	
	public  void refresh(Document newDocument,Chapter newChapter){
		documentUI.refresh(newDocument);
		compositeDocumentElement.refresh(newDocument,newChapter);
	}
	
	/**
	 * Unlike refresh, this leaves the top document panel unchanged.
	 */
	public void refreshCompositeDocumentElement(Document document,Chapter chapter) {
		compositeDocumentElement.refresh(document,chapter);
	}
	
	public boolean isEdit() {
		return compositeDocumentElement.isEdit();
	}
	
	public void setEdit(boolean isEdit) {
		compositeDocumentElement.setEdit(isEdit);
	}


	public List<Text> getTexts() {
		// Appends the lower composite's fields to the list returned by documentUI and returns that
		// same list, so the top fields come first.
		List<Text> texts =documentUI.getTexts();
		texts.addAll(compositeDocumentElement.getTexts());
		return texts;
	}

	public void addOperationalListener(OperationalListener tableModifyListener) {
		compositeDocumentElement.addOperationalListener(tableModifyListener);
	}
}
