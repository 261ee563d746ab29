/*
 * Shows a document's details in a top group whose name and serial fields are read-only, with a
 * CompositeDocumentElement below that fills the remaining space. Most methods pass straight
 * through to these two parts. refresh updates both, while refreshCompositeDocumentElement updates
 * only the lower one.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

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

public class SystemInfoUI extends Composite {
	private DocumentUI documentUI;

	private Chapter chapter;

	private Document document;

	/**
	 * These groups are static, so every instance shares them and each new instance's createUI
	 * replaces them.
	 */
	private static Group group;

	private static Group elementGroup;

	private CompositeDocumentElement compositeDocumentElement;

	/**
	 * Returns the element panel's chapter, not the chapter field given to the constructor or
	 * refresh.
	 */
	public Chapter getChapter() {
		return compositeDocumentElement.getChapter();
	}

	public SystemInfoUI(Composite parent, int style, Document document,
			Chapter chapter) {
		super(parent, style);
		this.document = document;
		this.chapter = chapter;
		setLayout(new GridLayout());

		// Build the ui.
		createUI();
	}

	private void createUI() {
		group = new Group(this, SWT.NONE);
		group.setText("文件信息");
		GridData gd_groupFather = new GridData(SWT.FILL, SWT.CENTER, true,
				false);
		group.setLayoutData(gd_groupFather);
		group.setLayout(new GridLayout());
		documentUI = new DocumentUI(group, SWT.NONE);
		documentUI.getTName().setEditable(false);
		documentUI.getTSerial().setEditable(false);

		elementGroup = NewWidgets.createGroup(this, 1, "", GridData.FILL_BOTH);
		elementGroup.setLayout(new GridLayout());

		compositeDocumentElement = new CompositeDocumentElement(elementGroup,
				SWT.NONE);
		compositeDocumentElement.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void setEditable(boolean editable) {
		// The document fields stay read-only whatever editable is. Only false changes anything,
		// passing 13 to the element panel's setFrom.
		documentUI.setEditable(false);
		if (!editable) {
			compositeDocumentElement.setFrom(13);
		}

	}

	/**
	 * Uses the document and chapter passed in and keeps them as the current ones.
	 * refreshCompositeDocumentElement takes new ones.
	 */
	public void refresh(Document newDocument, Chapter newChapter) {
		this.document = newDocument;
		this.chapter = newChapter;
		documentUI.refresh(this.document);
		compositeDocumentElement.refresh(document, chapter);
	}


	public void refreshCompositeDocumentElement(Document document,
			Chapter chapter) {
		compositeDocumentElement.refresh(document, chapter);
	}

	public boolean isEdit() {
		return compositeDocumentElement.isEdit();
	}

	public void setEdit(boolean isEdit) {
		compositeDocumentElement.setEdit(isEdit);
	}

	public List<Text> getTexts() {
		// The element panel's texts are appended to the list the document UI returns.
		List<Text> texts = documentUI.getTexts();
		texts.addAll(compositeDocumentElement.getTexts());
		return texts;
	}

	public void addTableModifyListener(OperationalListener tableModifyListener) {
		// The listener is registered only on the element panel, not on the document group.
		compositeDocumentElement.addOperationalListener(tableModifyListener);
	}
}
