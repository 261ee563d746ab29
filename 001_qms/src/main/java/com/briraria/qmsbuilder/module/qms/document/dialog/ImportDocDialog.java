/*
 * Shows a modal dialog where the user picks a Word (.doc) or PDF file to import, and keeps the
 * chosen path in importDocPath for the caller to read through getImportDocPath after the dialog
 * closes. The constructor sets the IMPORT_CONFIRM_CANCEL style, which createButtonsForButtonBar
 * uses to add the import and cancel buttons. configureShell builds the window title from
 * documentTitle when the shell is created, so setDocumentTitle must be called before the dialog is
 * opened for the title to show. When Constants.DEBUG is on, each button also gets a right-click
 * debug menu.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.common.ui.Constants;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.dialog.DebugDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ImportDocDialog extends CommDialog {
	private Composite composite = null;
	/**
	 * Style code passed to setStyle in the constructor; createButtonsForButtonBar switches on
	 * style and adds the import and cancel buttons only for this value.
	 */
	public final static int IMPORT_CONFIRM_CANCEL = 1112;
	private Button bduConfirm;
	private Text text;
	private Button select;
	private Text pathText;

	/**
	 * Stays empty until the file chooser returns a path, so a caller that reads it after a cancel
	 * gets the initial value or the last file picked.
	 */
	private String importDocPath = "";
	private String documentId;
	private String documentTitle;
	/**
	 * Held only for callers; no code in this class reads documentType or documentId apart from
	 * their getters.
	 */
	private int documentType = 1;

	public String getImportDocPath() {
		return importDocPath;
	}

	public ImportDocDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);

		setStyle(IMPORT_CONFIRM_CANCEL);

	}

	/**
	 * Runs when the shell is created, so a title set after the dialog is opened is not shown;
	 * without a title, only the fixed caption is used.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (documentTitle != null) {
			newShell.setText(documentTitle + " - 导入体系文件");
		} else {
			newShell.setText("导入体系文件");
		}
	}

	/**
	 * Places every widget with absolute bounds inside a fixed 500x400 composite rather than a
	 * layout, so moving one control means adjusting the coordinates of its neighbours by hand.
	 */
	protected Control createDialogArea(Composite parent) {
		composite = new Composite(parent, SWT.NONE);

		Composite comDialog = new Composite(composite, 0);
		comDialog.setBounds(0, 0, 500, 400);

		pathText = new Text(comDialog, SWT.BORDER);
		pathText.setBounds(69, 124, 343, 27);
		// Not editable, so the path can only change through the file chooser, which keeps the text
		// and importDocPath the same.
		pathText.setEditable(false);

		select = new Button(comDialog, SWT.NONE);
		select.setText("选择");
		select.setBounds(424, 124, 56, 24);

		Label la = new Label(comDialog, SWT.NONE);
		la.setBounds(24, 130, 24, 22);
		la.setText("文件");

		text = new Text(comDialog, SWT.WRAP | SWT.READ_ONLY);
		text.setEditable(false);
		text.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		text.setBounds(24, 44, 456, 56);
		text
				.setText("    目前本产品支持导入的文件格式为word和pdf文件格式。导入文件中的标题对应体系文件的章节，段落对应体系文件的段落。"
						+ "导入文件中包含的图片和表格不被导入。导入后文件的字体、字号不保留。");

		Label lbHite = new Label(comDialog, 0);
		lbHite.setText("提示信息");
		lbHite.setBounds(33, 25, 56, 27);
		// Must run after select is created, because addListener attaches to that button and would
		// fail on a null field.
		addListener();
		return comDialog;
	}

	public void addListener() {
		select.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				String filePath = "";
				final FileDialog fileDialog = new FileDialog(getShell(), SWT.NONE);
				fileDialog.setText("打开");
				// Limits the chooser to .doc and .pdf files, the two formats named in the notice
				// text.
				fileDialog.setFilterExtensions(new String[] { "*.doc", "*.pdf" });

				// FileDialog.open returns null when the user cancels, and then the previously
				// chosen path and text stay as they were.
				filePath = fileDialog.open();
				if (filePath != null) {
					pathText.setText(filePath);
					importDocPath = filePath;
				}
			}
		});
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);

		switch (style) {
		case IMPORT_CONFIRM_CANCEL:
			bduConfirm = createButton(parent, IDialogConstants.OK_ID, "导入", true);
			// Adds the debug context menu to each new button, which happens only when
			// Constants.DEBUG is set.
			registDebugInformation(bduConfirm);
			btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, "取消",
					false);
			registDebugInformation(btnCancel);
			break;
		default:
			break;
		}

		bduConfirm.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				System.out.println("---------");
			}

		});

	}

	/**
	 * When Constants.DEBUG is true, gives the button a right-click menu with one item that opens a
	 * DebugDialog; getClass() inside the anonymous listener is the listener's own class, not this
	 * dialog's.
	 */
	private void registDebugInformation(Button btn) {
		if (Constants.DEBUG) {
			Menu menu = new Menu(btn);

			MenuItem menuItem = new MenuItem(menu, SWT.BORDER);
			menuItem.setText("debug");
			menuItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					DebugDialog debugDialog = new DebugDialog(getShell(), getClass());
					debugDialog.open();
				}
			});

			btn.setMenu(menu);
		}
	}

	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	public String getDocumentTitle() {
		return documentTitle;
	}

	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
}
