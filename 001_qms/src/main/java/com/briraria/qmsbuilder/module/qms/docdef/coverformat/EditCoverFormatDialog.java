/*
 * Dialog that edits a document definition's cover format. setDocumentDef must be called before the
 * dialog opens: it selects the definition's existing CoverFormat or fills in a default one, and
 * createDialogArea hands that object to the operation class. Apply and OK both copy the edits into
 * the model, attach it to the definition and trigger the refresh that matches getFrom; OK also
 * closes the dialog with Window.OK.
 */
package com.briraria.qmsbuilder.module.qms.docdef.coverformat;

import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.CoverFormatNode;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EditCoverFormatDialog extends CommDialog {
	private DocumentDef documentDef;
	private CoverFormatDialogOperation operation;
	/**
	 * Edited in place: when the definition already has a cover format, changes go straight into
	 * that object.
	 */
	private CoverFormat coverFormat = new CoverFormat();
	private QMSItemNode selectionNode;
	public void setSelectionNode(QMSItemNode selectionNode) {
		this.selectionNode = selectionNode;
	}
	
	/**
	 * Creates a new instance of the class.
	 * 
	 * @param parentShell
	 */
	public EditCoverFormatDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected void applyPressed() {
		// isValidInput returns true, so both buttons always save.
		if(isValidInput()){
			save();
			saveAndRefresh();
		}
		
	}
	@Override
	protected void okPressed() {
		if(isValidInput()){
			save();
			saveAndRefresh();
			this.setReturnCode(Window.OK);
			close();
		}
	}
	
	private boolean isValidInput() {
		return true;
	}
	private void save() {
		// Returns the same object the operation was built with, after the form's values have been
		// copied into it.
		coverFormat = operation.getCoverFormat();
		documentDef.setCoverFormat(coverFormat);
		
	}
	private void saveAndRefresh() {
		// 11: 从文档定义打开，12: 从元素树打开
		if(getFrom() == 11){
			DocumentRefreshManager.getInstance().refreshParent();
		}else if(getFrom() == 12){
			if(this.selectionNode instanceof CoverFormatNode){
				CoverFormatNode node = (CoverFormatNode) this.selectionNode;
				node.setModel(coverFormat);
			}
			DocumentRefreshManager.getInstance().update(coverFormat);
		}
	}
	

	public void setDocumentDef(DocumentDef documentDef) {
		this.documentDef = documentDef;
		//将已设置的数据读取并显示
		if(documentDef.getCoverFormat() != null){
			coverFormat = documentDef.getCoverFormat();
		//将默认数据显示
		}else{
			// Only a new cover format gets defaults; an existing one is shown as stored.
			initializeCoverFormat(coverFormat);
		}
	}

	/**
	 * 初始化数据
	 * @param coverFormat
	 */
	private void initializeCoverFormat(CoverFormat coverFormat){
		coverFormat.setDocumentdef(documentDef);
		coverFormat.setBorderUp("0");
		coverFormat.setBorderDown("0");
		coverFormat.setBorderLeft("0");
		coverFormat.setBorderRight("0");
		coverFormat.setContentUp("");
		coverFormat.setContentMiddle("");
		coverFormat.setContentDown("");
		QmsFontData qmsfontdata = new QmsFontData();
		// Defaults are height 8 and style 0, SWT's normal style; all three layers share this one
		// record.
		qmsfontdata.setHeight(8);
		qmsfontdata.setName("宋体");
		qmsfontdata.setStyle(0);
		qmsfontdata.setLocal("");
		coverFormat.setUpQmsfontdata(qmsfontdata);
		coverFormat.setMiddleQmsfontdata(qmsfontdata);
		coverFormat.setDownQmsfontdata(qmsfontdata);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		final CoverFormatComposite composite = new CoverFormatComposite(c, SWT.NONE);
		operation = new CoverFormatDialogOperation(composite.getElements(),coverFormat);
		operation.init();
		changButtons(operation.getTexts(),null,operation.getButtons());
		return c;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("封面");
		// Values of getFrom other than 11 and 12 leave the style unchanged.
		if(this.getFrom() == 11){
			this.setStyle(1);
		} else if(this.getFrom() == 12){
			this.setStyle(2);
		} 
	}
	
}
