/*
 * Dialog that shows and edits one paragraph's type, label and content, with the owning chapter's
 * title shown read-only. The caller must call setParagraph, and optionally setDe_UIManager and
 * setEditable, before opening. configureShell reads the editable flag and createDialogArea reads
 * the paragraph once through refresh. On OK in editable mode the values are written into the same
 * Paragraph object and the saveAndRefresh hook runs before the dialog closes. In read-only mode OK
 * closes without writing anything.
 */
package com.briraria.qms.common.composite.paragraph;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 段落的新建、修改和查看：类型、标签和内容。确定时内容不能为空，写回段落后调用 saveAndRefresh。
 */
public class EditDocumentElementDialog extends CommDialog {

	public static final String EMPTY_CONTENT = "段落内容不能为空！";

	private Paragraph paragraph;

	private DocumentElement_UIManager de_UIManager;

	private boolean editable = true;

	private Text chapterText;

	private Text typeText;

	private Text nameText;

	private Text contentText;

	public EditDocumentElementDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(editable ? "段落" : "段落属性");
		shell.setSize(560, 440);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(c, 1, "所属章节:");
		chapterText = NewWidgets.createText(1, c);
		chapterText.setEditable(false);
		NewWidgets.createLabel(c, 1, "类型:");
		typeText = NewWidgets.createText(1, c);
		NewWidgets.createLabel(c, 1, "标签:");
		nameText = NewWidgets.createText(1, c);
		NewWidgets.createLabel(c, 1, "内容:");
		contentText = new Text(c, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		contentText.setLayoutData(new GridData(GridData.FILL_BOTH));
		refresh();
		// Read-only mode only blocks typing in these three fields; the chapter field is read-only
		// in both modes.
		typeText.setEditable(editable);
		nameText.setEditable(editable);
		contentText.setEditable(editable);
		changApplyForText(new Text[] { typeText, nameText, contentText });
		return c;
	}

	/**
	 * Takes the chapter from the paragraph itself. For a paragraph not yet attached to a chapter
	 * it falls back to the manager's current chapter. Null values show as empty text. A paragraph
	 * must have been set beforehand, otherwise the first line dereferences null.
	 */
	private void refresh() {
		Chapter chapter = paragraph.getChapter();
		if (chapter == null && de_UIManager != null) {
			chapter = de_UIManager.getCurrentChapter();
		}
		chapterText.setText(chapter == null || chapter.getTitle() == null ? "" : chapter.getTitle());
		typeText.setText(paragraph.getType() == null ? "" : paragraph.getType());
		nameText.setText(paragraph.getName() == null ? "" : paragraph.getName());
		contentText.setText(paragraph.getContent() == null ? "" : paragraph.getContent());
	}

	@Override
	protected void okPressed() {
		if (editable) {
			// Content made only of whitespace counts as empty. The early return keeps the dialog
			// open and leaves the paragraph unchanged.
			if (contentText.getText().trim().length() == 0) {
				MessageDialog.openInformation(getShell(), "提示信息", EMPTY_CONTENT);
				return;
			}
			paragraph.setType(typeText.getText().trim());
			paragraph.setName(nameText.getText().trim());
			// Content is stored exactly as typed, keeping surrounding whitespace and line breaks,
			// while type and label are trimmed.
			paragraph.setContent(contentText.getText());
			// Runs only after all three fields are written, so a subclass override sees the
			// updated paragraph.
			saveAndRefresh();
		}
		super.okPressed();
	}

	/**
	 * 段落已写回后调用；默认不保存，由打开对话框的一方处理
	 */
	protected void saveAndRefresh() {
	}

	public Paragraph getParagraph() {
		return paragraph;
	}

	public void setParagraph(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	public DocumentElement_UIManager getDe_UIManager() {
		return de_UIManager;
	}

	public void setDe_UIManager(DocumentElement_UIManager de_UIManager) {
		this.de_UIManager = de_UIManager;
	}

	/**
	 * 不可编辑时只查看，确定即关闭
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		setStyle(editable ? 1 : 4);
	}
}
