/*
 * Lets the user edit a DocumentDef's two header/footer formats, one for the cover (kind "1") and
 * one for the other pages (kind "2"), on two tabs. setDocumentDef must run before the dialog
 * opens, because createDialogArea hands headerFooter1 and headerFooter2 to two
 * PageHeaderFooterDialogOperation objects that bind them to each tab's widgets. When OK is
 * pressed, okPressed writes each operation's format back to the document before the dialog closes.
 * The tab widgets come from CompositeHeaderFooter, and the defaults for a missing format come from
 * initializeHeaderFooter.
 */
package com.briraria.qmsbuilder.module.qms.docdef.headerfooter;

import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.HeaderFooterFormat;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.common.ui.dialog.CommDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * 编辑文档的页眉页脚的对话框
 */
public class EditPageHeaderFooterDialog extends CommDialog {
	private DocumentDef documentDef;
	/**
	 * operation1 serves the cover tab and operation2 the other tab; both stay null until
	 * createDialogArea runs.
	 */
	private PageHeaderFooterDialogOperation operation1;
	private PageHeaderFooterDialogOperation operation2;
	/**
	 * These starting objects are either replaced by the document's own format or filled with
	 * defaults in setDocumentDef.
	 */
	private HeaderFooterFormat headerFooter1 = new HeaderFooterFormat();
	private HeaderFooterFormat headerFooter2 = new HeaderFooterFormat();

	public EditPageHeaderFooterDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(2);
	}

	public void setDocumentDef(DocumentDef documentDef) {
		this.documentDef = documentDef;

		if (documentDef.getCoverHeaderFooterFormat() != null) {
			// The field now refers to the document's own format object, not a fresh one.
			headerFooter1 = documentDef.getCoverHeaderFooterFormat();
		} else {
			// initializeHeaderFooter reads this.documentDef, so the assignment above must come
			// first.
			initializeHeaderFooter(headerFooter1, "1");
		}

		if (documentDef.getConentHeaderFooterFormat() != null) {
			headerFooter2 = documentDef.getConentHeaderFooterFormat();
		} else {
			initializeHeaderFooter(headerFooter2, "2");
		}
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("页眉页脚");
	}

	protected void okPressed() {
		// operation1 and operation2 are assigned only in createDialogArea, so this relies on the
		// dialog area having been built.
		documentDef.setCoverHeaderFooterFormat(operation1.getHeaderFooter());
		documentDef.setConentHeaderFooterFormat(operation2.getHeaderFooter());
		super.okPressed();
	}

	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);
		comp.setLayout(new FillLayout());

		TabFolder tabFolder = new TabFolder(comp, SWT.NONE);

		TabItem tabItem1 = new TabItem(tabFolder, SWT.NONE);
		tabItem1.setText("封面");
		CompositeHeaderFooter comp1 = new CompositeHeaderFooter(tabFolder, SWT.NONE);
		tabItem1.setControl(comp1);

		TabItem tabItem2 = new TabItem(tabFolder, SWT.NONE);
		tabItem2.setText("其它");
		CompositeHeaderFooter comp2 = new CompositeHeaderFooter(tabFolder, SWT.NONE);
		tabItem2.setControl(comp2);

		// The operations are created after both tab composites, so getElements returns holders
		// that are already filled with widgets.
		operation1 = new PageHeaderFooterDialogOperation(comp1.getElements(), headerFooter1);
		operation1.init();
		// Only the cover tab's operation receives this chapter-button call.
		operation1.setButtonChapterVisible();
		operation2 = new PageHeaderFooterDialogOperation(comp2.getElements(), headerFooter2);
		operation2.init();

		// Each tab's text fields, buttons and spinners are passed to changButtons, with null as
		// the second argument.
		changButtons(operation1.getTexts(), null, operation1.getButtons(), operation1.getSpinners());
		changButtons(operation2.getTexts(), null, operation2.getButtons(), operation2.getSpinners());

		return comp;
	}

	/**
	 * Default format: every border "0", all six header and footer texts empty, date format "m/d",
	 * page format "1", numbering starting at 1, and an 8-height normal-style 宋体 font.
	 */
	private void initializeHeaderFooter(HeaderFooterFormat headerFooter, String kind) {
		headerFooter.setDocumentdef(documentDef);
		headerFooter.setKind(kind);
		headerFooter.setBorderUp("0");
		headerFooter.setBorderDown("0");
		headerFooter.setBorderLeft("0");
		headerFooter.setBorderRight("0");
		headerFooter.setHeaderLeft("");
		headerFooter.setHeaderMiddle("");
		headerFooter.setHeaderRight("");
		headerFooter.setFooterLeft("");
		headerFooter.setFooterMiddle("");
		headerFooter.setFooterRight("");
		headerFooter.setDateFormat("m/d");
		headerFooter.setPageFormat("1");
		headerFooter.setPageBegin(1);

		QmsFontData qmsfontdata = new QmsFontData();
		qmsfontdata.setHeight(8);
		qmsfontdata.setName("宋体");
		qmsfontdata.setStyle(SWT.NORMAL);
		qmsfontdata.setLocal("");

		headerFooter.setQmsfontdata(qmsfontdata);
	}
}
