/*
 * A two-row form, each row a label and a 300-wide text field, that shows a document's serial and
 * name and writes edited values back. refresh fills the fields from a Document, imbarkData copies
 * them into one, and setEditable switches both fields together.
 */
package com.briraria.qms.common.composite;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.component.NewWidgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 文件信息：文件编号与文件名称
 */
public class DocumentUI extends Composite {

	private Text tSerial;

	private Text tName;

	public DocumentUI(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(this, 1, "文件编号:");
		tSerial = NewWidgets.createText(1, 300, this);
		NewWidgets.createLabel(this, 1, "文件名称:");
		tName = NewWidgets.createText(1, 300, this);
	}

	/**
	 * 显示文件的编号与名称，null 时清空
	 */
	public void refresh(Document document) {
		tSerial.setText(document == null || document.getSerial() == null ? "" : document.getSerial());
		tName.setText(document == null || document.getName() == null ? "" : document.getName());
	}

	/**
	 * 把输入的编号与名称写回文件
	 */
	public void imbarkData(Document document) {
		// Trims both values before storing them, so input made only of spaces is stored as an
		// empty string. Unlike refresh, this expects a non-null document.
		document.setSerial(tSerial.getText().trim());
		document.setName(tName.getText().trim());
	}

	public void setEditable(boolean editable) {
		tSerial.setEditable(editable);
		tName.setEditable(editable);
	}

	/**
	 * 各文本框，返回的列表可以继续添加
	 */
	public List<Text> getTexts() {
		// Builds a new list on each call, so callers can append their own fields without changing
		// this form.
		List<Text> texts = new ArrayList<Text>();
		texts.add(tSerial);
		texts.add(tName);
		return texts;
	}

	public Text getTName() {
		return tName;
	}

	public Text getTSerial() {
		return tSerial;
	}
}
