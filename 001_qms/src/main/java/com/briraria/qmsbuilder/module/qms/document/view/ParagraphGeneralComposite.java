/*
 * "Basic info" form of the paragraph page, showing the index, type, label and content of one
 * paragraph. initAbles switches edit mode. apply copies the texts into the Paragraph object
 * without saving it, and revert shows the object's values again, dropping edits not applied. With
 * no paragraph the fields are empty and apply does nothing.
 */
package com.briraria.qmsbuilder.module.qms.document.view;

import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.component.NewWidgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 段落内容页的"基本信息"：序号、类型、标签和内容。修改时可编辑，应用时写回段落，撤销时重新显示段落。
 */
public class ParagraphGeneralComposite extends Composite {

	private Paragraph paragraph;

	private Text indexText;

	private Text typeText;

	private Text nameText;

	private Text contentText;

	public ParagraphGeneralComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(4, false));
		NewWidgets.createLabel(this, 1, "序号:");
		indexText = NewWidgets.createText(1, 60, this);
		// The index is given by the caller and is never edited, so initAbles leaves it alone.
		indexText.setEditable(false);
		NewWidgets.createLabel(this, 1, "类型:");
		typeText = NewWidgets.createText(1, this);
		NewWidgets.createLabel(this, 1, "标签:");
		nameText = NewWidgets.createText(3, this);
		NewWidgets.createLabel(this, 1, "内容:");
		contentText = new Text(this, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 3;
		contentText.setLayoutData(data);
	}

	/**
	 * 显示段落，index 为它在章节中的序号；null 时清空
	 */
	public void setParagraph(Paragraph paragraph, String index) {
		// The paragraph is held by reference; apply later writes into this same object.
		this.paragraph = paragraph;
		indexText.setText(index == null ? "" : index);
		show();
	}

	private void show() {
		typeText.setText(paragraph == null || paragraph.getType() == null ? "" : paragraph.getType());
		nameText.setText(paragraph == null || paragraph.getName() == null ? "" : paragraph.getName());
		// Null fields show as empty text, so an empty field applied back becomes an empty string,
		// not null.
		contentText.setText(paragraph == null || paragraph.getContent() == null ? "" : paragraph.getContent());
	}

	public void initAbles(boolean editable) {
		typeText.setEditable(editable);
		nameText.setEditable(editable);
		contentText.setEditable(editable);
	}

	public void modify() {
		contentText.setFocus();
	}

	/**
	 * Re-reads from the paragraph, so edits not yet applied are lost, and applied ones stay.
	 */
	public void revert() {
		show();
	}

	public void apply() {
		if (paragraph == null) {
			return;
		}
		// Type and label are trimmed and content is kept as typed, including leading spaces and
		// blank lines.
		paragraph.setType(typeText.getText().trim());
		paragraph.setName(nameText.getText().trim());
		paragraph.setContent(contentText.getText());
	}
}
