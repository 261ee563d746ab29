/*
 * Dialog for defining a document's format and structure in an 800 by 800 pixel shell, whose main
 * area is built by DocumentDefDialogComposite and driven by DocumentDefDialogOperation. The
 * element object collects the widgets, including the shell and three extra buttons, and the
 * composite and the operation share it. The resource object holds the document definition for both
 * the operation and getDocDef. JFace configures the shell, then builds the dialog area, then the
 * button bar, so the operation already exists when the left-hand buttons are registered with it.
 * The button bar puts those three format buttons on the left and OK and Cancel on the right.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogComposite;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogElement;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogOperation;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogResource;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DocumentDefineDialog extends CommDialog {
	private Composite top = null;
	/**
	 * Widget holder shared with the composite and the operation; the shell and the buttons are
	 * stored into it as they are created.
	 */
	private DocumentDefDialogElement element=new DocumentDefDialogElement();
	private DocumentDefDialogComposite composite;
	/**
	 * Holder of the document definition; the same instance is passed to the operation, so
	 * setDocDef fills and getDocDef reads the holder the operation works with.
	 */
	private DocumentDefDialogResource resource=new DocumentDefDialogResource();
	/**
	 * Created in createDialogArea and null until then; createLeftButtonsForButtonBar relies on it
	 * being set by the time the button bar is built.
	 */
	private DocumentDefDialogOperation operation=null;
	
	
	
	public DocumentDefineDialog(Shell shell) {
		super(shell);
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		// Two-column bottom row: the left cell holds the format buttons and takes the spare width,
		// and the right cell holds OK and Cancel aligned to the end.
		Composite bottom=new Composite(parent,SWT.NONE);
		GridData dataBottom =new GridData(GridData.HORIZONTAL_ALIGN_FILL
									|GridData.VERTICAL_ALIGN_CENTER	);
		bottom.setLayoutData(dataBottom);
		GridLayout layoutBottom =new GridLayout();
		layoutBottom.numColumns=2;
		bottom.setLayout(layoutBottom);
		bottom.setFont(parent.getFont());
		createLeftForButtonBar(bottom);
        Composite composite = new Composite(bottom, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 0; // this is incremented since we create the buttons
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        composite.setLayout(layout);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END
                | GridData.VERTICAL_ALIGN_CENTER);
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        // Add the buttons to the button bar.
        createButtonsForButtonBar(composite);
        return composite;
	}	
	
	private void createLeftForButtonBar(Composite parent){
		Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 0; // this is incremented since we create the buttons
        layout.makeColumnsEqualWidth = true;
        layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
        layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
        layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
        composite.setLayout(layout);
        // FILL_HORIZONTAL makes this cell grab all the width the OK and Cancel cell does not use,
        // which pushes those two buttons to the right edge.
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        composite.setLayoutData(data);
        composite.setFont(parent.getFont());

        // Add the buttons to the button bar.
        createLeftButtonsForButtonBar(composite);
	}	
	
	private void createLeftButtonsForButtonBar(Composite parent){
		// Each button is stored in the shared element before initButtonBarOperation runs, so all
		// three are in place for the operation's button setup.
		Button chapterFormatButton=createBarButton(parent, "章节编号字体");
		element.setBtnFormat(chapterFormatButton);
		Button paragraphButton=createBarButton(parent, "段落");
		element.setBtnParagraph(paragraphButton);
		Button pageHeaderFooterButton=createBarButton(parent, "页眉页脚");
		element.setBtnPageHeaderFooter(pageHeaderFooterButton);
		operation.initButtonBarOperation();
	}
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK and Cancel buttons by default
        createButton(parent, IDialogConstants.OK_ID, "确定", true);
        createButton(parent, IDialogConstants.CANCEL_ID,
                "取消", false);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("定义文件格式和结构");
		// configureShell runs before the dialog area is built, so the shell is already in the
		// element when the composite and the operation receive it.
		element.setShell(newShell);
		newShell.setSize(800, 800);
	}
	
	private Button createBarButton(Composite parent,String label){
		((GridLayout) parent.getLayout()).numColumns++;
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        button.setFont(JFaceResources.getDialogFont());
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        int widthHint = convertHorizontalDLUsToPixels(61);
        Point minSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
        // The width is the larger of 61 dialog units and the label's natural width; for example,
        // if 61 units convert to 92 pixels and the label measures 120, the button is 120 pixels
        // wide.
        data.widthHint = Math.max(widthHint, minSize.x);
        button.setLayoutData(data);
        
        return button;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		GridData dataTop = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(dataTop);
		top.setLayout(new FillLayout());
		// The composite and the operation are built here, before the button bar, and both receive
		// the shared element.
		composite = new DocumentDefDialogComposite(top, element);
		operation=new DocumentDefDialogOperation(element, resource);
		operation.init();
		return top;
	}
	
	@Override
	public void okPressed() {
		super.okPressed();
	}
	
	@Override
	protected void cancelPressed() {
		super.cancelPressed();
	}
	
	
	public void imbarkData() {
	}

	public void defineChapterFormat() {
	}

	public void defineParagraphFormat() {
	}

	public void liveChapterSelected() {
	}

	public void deletedChapterSelected() {
	}

	public void showWorkLog() {
	}

	public void changLevel() {
	}

	public void showAll() {
	}
	/**
	 * 设置文件定义
	 */
	public void setDocDef(DocumentDef docDef){
		// Stores the definition both in the shared resource and in ChapterDefUtil, so both hold
		// the same object.
		resource.setDocDef(docDef);
		ChapterDefUtil.setDocDef(docDef);
	}
	
	public DocumentDef getDocDef(){
		// Reads the definition back from the shared resource rather than from a field of its own.
		return resource.getDocDef();
	}
}
