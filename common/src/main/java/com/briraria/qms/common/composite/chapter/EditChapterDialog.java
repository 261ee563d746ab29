/*
 * A dialog that shows a chapter's document and serial read-only and lets the user edit its title.
 * setChapter must be called before open, because createDialogArea reads the chapter. On OK, a
 * blank title keeps the dialog open; otherwise the title is set on the chapter, saveAndRefresh
 * runs, and the dialog closes. ActionGroupChapter overrides saveAndRefresh to keep the change in
 * memory instead of saving it.
 */
package com.briraria.qms.common.composite.chapter;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 章节的标题：新建或修改。确定时标题不能为空，写回章节后调用 saveAndRefresh，
 * 默认保存章节并刷新体系树。
 */
public class EditChapterDialog extends CommDialog {

	public static final String EMPTY_TITLE = "章节标题不能为空！";

	private Chapter chapter;

	private Text titleText;

	public EditChapterDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("章节");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		c.setLayout(new GridLayout(2, false));
		// Prefers the chapter's own document and falls back to the one held by ChapterUIManager
		// for a chapter that has no document.
		Document document = chapter.getDocument() != null ? chapter.getDocument()
				: ChapterUIManager.getInstance().getDocument();
		NewWidgets.createLabel(c, 1, "所属文件:");
		Text docText = NewWidgets.createText(1, 300, c);
		docText.setText(document == null || document.getName() == null ? "" : document.getName());
		docText.setEditable(false);
		NewWidgets.createLabel(c, 1, "章节编号:");
		Text serialText = NewWidgets.createText(1, 300, c);
		serialText.setText(getSerial());
		serialText.setEditable(false);
		NewWidgets.createLabel(c, 1, "章节标题:");
		titleText = NewWidgets.createText(1, 300, c);
		titleText.setText(chapter.getTitle() == null ? "" : chapter.getTitle());
		changApplyForText(new Text[] { titleText });
		return c;
	}

	private String getSerial() {
		String serial = null;
		// The serial is only computed for a chapter that belongs to a document. Otherwise, or when
		// the utility returns null, the field shows an empty string.
		if (chapter.getDocument() != null) {
			serial = ChapterSerialUtil.getChapterSerial(chapter, ChapterOrderUtil.getIChapterOrder());
		}
		return serial == null ? "" : serial;
	}

	@Override
	protected void okPressed() {
		String title = titleText.getText().trim();
		// A title made only of spaces counts as empty. Returning before super.okPressed keeps the
		// dialog open so the user can correct it.
		if (title.length() == 0) {
			MessageDialog.openInformation(getShell(), "提示信息", EMPTY_TITLE);
			return;
		}
		chapter.setTitle(title);
		saveAndRefresh();
		super.okPressed();
	}

	/**
	 * 保存章节：新章节加到树中选中的节点下，已有的章节刷新其节点
	 */
	protected void saveAndRefresh() {
		// Whether the chapter is new is read before the save, so the choice between add and update
		// follows the state the chapter had when it came into the dialog.
		boolean isNew = chapter.getId() == null;
		QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		manager.saveChapter(chapter);
		if (isNew) {
			NewObjectUILogicManager_qms.getInstance().add(chapter);
		} else {
			NewObjectUILogicManager_qms.getInstance().update(chapter);
		}
	}

	public Chapter getChapter() {
		return chapter;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}
}
