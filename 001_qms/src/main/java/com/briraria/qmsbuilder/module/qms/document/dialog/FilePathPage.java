/*
 * Lets the user tick DOC output, PDF output or both, choose a target directory for each, and gives
 * the wizard the chosen paths. Each format has a row holding a checkbox, a label, a read-only text
 * and a choose button. The choose button is enabled only while its checkbox is ticked, and the
 * text is filled only from a directory dialog. Each listener recomputes completeness through
 * canCpt. getPdfPath and getDocPath return null for an unticked format, even if its text still
 * holds an earlier directory.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FilePathPage extends WizardPage {

	private Text text;
	private Text textDocPath;
	public static final String PAGE_NAME="选择文件类型和保存地址";
	public FilePathPage(String pageName) {
		super(pageName);
		
	}
	private Composite top=null;
	private Text textPdfPath;
	private Button buttonPdfPath;
	private Button pdfButton;
	private Button buttonDocPath;
	private Button docButton;
	
	public void createControl(Composite parent) {
		createComposite(parent);
		createListener();
		// Starts incomplete whatever the initial state, so the user must act before the page
		// counts as done; canCpt alone would return true with both boxes unticked.
		setPageComplete(false);
		setControl(top);
	}
	
	private void createListener(){
		// 选择输出pdf监听器
		pdfButton.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Toggling the box only enables or disables the button; the path text is kept, so
				// ticking the box again brings back the earlier directory.
				buttonPdfPath.setEnabled(pdfButton.getSelection());
				FilePathPage.this.setPageComplete(canCpt());
			}
		});
		
		// 选择输出doc监听器
		docButton.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				buttonDocPath.setEnabled(docButton.getSelection());
				FilePathPage.this.setPageComplete(canCpt());
			}
		});
		
		// 按钮选择输出pdf路径监听器
		buttonPdfPath.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// A cancelled directory dialog returns null, which leaves both the text and the
				// completeness unchanged.
				String path = choseDirectory();
				if (path != null) {
					textPdfPath.setText(path);
					FilePathPage.this.setPageComplete(canCpt());
				}
			}
		});
		
		// 按钮选择输出Doc路径监听器
		buttonDocPath.addSelectionListener(new SelectionListener(){
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				String path = choseDirectory();
				if (path != null) {
					textDocPath.setText(path);
					FilePathPage.this.setPageComplete(canCpt());
				}
			}
		});
	}
	
	private String choseDirectory(){
		// A temporary child shell parents the dialog and is disposed as soon as the dialog closes.
		Shell shell = new Shell(this.getShell());
		DirectoryDialog dialog = new DirectoryDialog(shell);
		String path = dialog.open();
		shell.dispose();
		// Ensures a trailing separator so a file name can be appended directly. For example,
		// "D:\out" becomes "D:\out\", and "D:\" is left as it is.
		if (path != null && !path.endsWith(java.io.File.separator)) {
			path += java.io.File.separator;
		}
		return path;
	}
	
	private void createComposite(Composite parent){
		top = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Four columns, so each format takes exactly one row of checkbox, label, path text and
		// choose button.
		gridLayout.numColumns = 4;
		top.setLayout(gridLayout);
		
		docButton = new Button(top, SWT.CHECK);
		docButton.setText("DOC");
		docButton.setEnabled(true);
		Label labelDocSave = new Label(top, SWT.NONE);
		labelDocSave.setText("保存到");
		textDocPath = new Text(top, SWT.BORDER);
		textDocPath.setEditable(false);
		textDocPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		buttonDocPath = new Button(top, SWT.NONE);
		buttonDocPath.setText("选择");
		// Disabled at first because the DOC box starts unticked; the DOC listener enables it.
		buttonDocPath.setEnabled(false);
		
		pdfButton = new Button(top, SWT.CHECK);
		pdfButton.setText("PDF");
		Label labelPdfSave = new Label(top, SWT.NONE);
		labelPdfSave.setText("保存到");
		textPdfPath = NewWidgets.createText(top, SWT.BORDER);
		textPdfPath.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		textPdfPath.setEditable(false);
		buttonPdfPath = new Button(top, SWT.NONE);
		buttonPdfPath.setText("选择");
		buttonPdfPath.setEnabled(false);
	}
	
	public String getPdfPath(){
		if (pdfButton.getSelection()) {
			return textPdfPath.getText();
		}else{
			return null;
		}
		
	}
	public boolean canCpt(){
		// A ticked format with an empty path blocks completion, and an unticked format is ignored;
		// for example, DOC ticked with no directory gives false, and choosing a directory for it
		// then gives true.
		boolean result = true;
		String pdfPath = this.getPdfPath();
		String docPath = this.getDocPath();
		// Empty text counts the same as no path.
		if (pdfPath != null && pdfPath.equals("")) {
			pdfPath = null;
		}
		if (docPath != null && docPath.equals("")) {
			docPath = null;
		}
		if (pdfButton.getSelection() && pdfPath == null) {
			return false;
		}
		if (docButton.getSelection() && docPath == null) {
			return false;
		}
		return result;
	}
	
	public String getDocPath(){
		if (docButton.getSelection()) {
			return textDocPath.getText();
		}else{
			return null;
		}
	}

}
