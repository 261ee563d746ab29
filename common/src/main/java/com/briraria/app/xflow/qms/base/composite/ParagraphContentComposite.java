/*
 * Read-only panel that shows one paragraph's text inside a titled group; setParagraph replaces the
 * text on each call.
 */
package com.briraria.app.xflow.qms.base.composite;

import com.briraria.app.xflow.qms.model.Paragraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * 段落表格下方显示所选段落的内容
 */
public class ParagraphContentComposite extends Composite {

	private Text text;

	public ParagraphContentComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		Group group = new Group(this, SWT.NONE);
		group.setText("段落内容");
		group.setLayout(new FillLayout());
		// A read-only, multi-line text that wraps and scrolls vertically; getText exposes it to
		// callers.
		text = new Text(group, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
	}

	/**
	 * 显示段落的内容，null 时清空
	 */
	public void setParagraph(Paragraph paragraph) {
		// A null paragraph and null content both show as empty text.
		String content = paragraph == null ? null : paragraph.getContent();
		text.setText(content == null ? "" : content);
	}

	public Text getText() {
		return text;
	}
}
