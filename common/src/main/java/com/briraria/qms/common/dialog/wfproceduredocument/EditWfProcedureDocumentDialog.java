/*
 * Builds three tabs. The first holds the procedure serial and name, the read-only package name, a
 * QMS check box and an embedded DocumentUI; the others hold the applicable laws and the work logs.
 * document, qmsLaws, workLogs and synQmsPackage must be set before opening, because
 * createDialogArea reads them once. The check box switches the DocumentUI between editable and
 * read-only. On OK the inputs are validated and written into the document, which is created when
 * none was given, and the laws and logs are collected. The caller reads the results through the
 * getters after the dialog closes.
 */
package com.briraria.qms.common.dialog.wfproceduredocument;

import com.briraria.app.xflow.qms.base.composite.QMSLawUI;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qms.common.composite.DocumentUI;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * 程序文件属性：程序编号与名称、所在包、是否纳入质量管理体系及体系中的文件编号与名称，
 * 适用法规条文，系统日志。from 为 11 时新建（确定时生成文件），12 时编辑给出的文件。
 */
public class EditWfProcedureDocumentDialog extends CommDialog {

	private Document document;

	private List<QmsLaw> qmsLaws;

	private List<WorkLog> workLogs;

	private QmsPackage synQmsPackage;

	private Text tProcSerial;

	private Text tProcName;

	private Button bQms;

	private DocumentUI documentUI;

	private QMSLawUI lawUI;

	private WorkLogUI logUI;

	public EditWfProcedureDocumentDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(getFrom() == 11 ? "新建程序文件" : "程序文件属性");
	}

	@Override
	protected Point getInitialSize() {
		return new Point(560, 420);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		TabItem basic = new TabItem(tabFolder, SWT.NONE);
		basic.setText("基本信息");
		Composite composite = new Composite(tabFolder, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		basic.setControl(composite);
		NewWidgets.createLabel(composite, 1, "程序编号:");
		tProcSerial = NewWidgets.createText(1, 300, composite);
		NewWidgets.createLabel(composite, 1, "程序名称:");
		tProcName = NewWidgets.createText(1, 300, composite);
		NewWidgets.createLabel(composite, 1, "所在包:");
		Text tPackage = NewWidgets.createText(1, 300, composite);
		tPackage.setEditable(false);
		// The package name is read once when the tab is built; calling setSynQmsPackage later does
		// not change the shown text.
		tPackage.setText(synQmsPackage == null ? "" : synQmsPackage.getName());
		bQms = NewWidgets.createButton(composite, 2, "纳入质量管理体系", SWT.CHECK);
		Group group = NewWidgets.createGroup(composite, 2, "质量管理体系中的文件", GridData.FILL_HORIZONTAL);
		group.setLayout(new GridLayout());
		documentUI = new DocumentUI(group, SWT.NONE);
		// Toggling the check box updates DocumentUI's editability at once, matching what showData
		// sets at the start.
		bQms.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				documentUI.setEditable(bQms.getSelection());
			}
		});

		TabItem law = new TabItem(tabFolder, SWT.NONE);
		law.setText("适用法规条文");
		lawUI = new QMSLawUI(tabFolder, SWT.NONE);
		law.setControl(lawUI);
		TabItem log = new TabItem(tabFolder, SWT.NONE);
		log.setText("系统日志");
		logUI = new WorkLogUI(tabFolder, SWT.NONE);
		log.setControl(logUI);

		// Must run after all three tabs exist, because it fills each of them.
		showData();
		// The two procedure fields join DocumentUI's text fields, so changButtons receives every
		// text field plus the check box in one call.
		List<Text> texts = documentUI.getTexts();
		texts.add(tProcSerial);
		texts.add(tProcName);
		changButtons(texts.toArray(new Text[0]), null, new Button[] { bQms });
		lawUI.addOperationalListener(tableModifyListener);
		return container;
	}

	/**
	 * With no document, the procedure fields stay empty and the box unchecked, so DocumentUI
	 * starts read-only; DocumentUI.refresh still receives the null document.
	 */
	private void showData() {
		if (document != null) {
			tProcSerial.setText(document.getProcSerial() == null ? "" : document.getProcSerial());
			tProcName.setText(document.getProcName() == null ? "" : document.getProcName());
			bQms.setSelection(document.isQms());
		}
		documentUI.refresh(document);
		documentUI.setEditable(bQms.getSelection());
		lawUI.showData(qmsLaws);
		logUI.showData(workLogs);
	}

	@Override
	protected void okPressed() {
		// The procedure name is always required. The QMS file name is required only when the check
		// box is ticked. Each failed check returns before the document is touched, so the dialog
		// stays open.
		if (tProcName.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "程序名称不能为空，请输入。");
			return;
		}
		if (bQms.getSelection() && documentUI.getTName().getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "纳入质量管理体系的文件名称不能为空，请输入。");
			return;
		}
		// Only a successful OK creates the document, so in new mode getDocument returns null after
		// a cancel.
		if (document == null) {
			document = new Document();
		}
		document.setProcSerial(tProcSerial.getText().trim());
		document.setProcName(tProcName.getText().trim());
		document.setQms(bQms.getSelection());
		documentUI.imbarkData(document);
		// Laws and logs are replaced only here. After a cancel, the getters still return the lists
		// that were passed in.
		qmsLaws = lawUI.getLaws();
		logUI.createWorkLog(getFrom());
		workLogs = logUI.getLogs();
		super.okPressed();
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	public List<QmsLaw> getQmsLaws() {
		return qmsLaws;
	}

	public void setQmsLaws(List<QmsLaw> qmsLaws) {
		this.qmsLaws = qmsLaws;
	}

	public List<WorkLog> getWorkLogs() {
		return workLogs;
	}

	public void setWorkLogs(List<WorkLog> workLogs) {
		this.workLogs = workLogs;
	}

	public void setSynQmsPackage(QmsPackage synQmsPackage) {
		this.synQmsPackage = synQmsPackage;
	}
}
