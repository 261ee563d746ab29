/*
 * A popup action that prepares a new chapter for the document node selected in the tree and opens
 * EditChapterDialog for its title. selectionChanged records the node and setActivePart records the
 * shell. run loads the document again through the document manager and gives the chapter a
 * titleNum after all existing ones. Saving is left to the dialog.
 */
package com.briraria.qms.common.composite.chapter.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.chapter.ChapterUIManager;
import com.briraria.qms.common.composite.chapter.EditChapterDialog;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 新建章节：在选中文件的一级章节之后加一个自由章节（没有章节定义），标题在对话框中输入
 */
public class ChapterNewAction implements IObjectActionDelegate {

	protected BaseDocumentNode documentNode;

	private Shell shell;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		if (targetPart != null) {
			shell = targetPart.getSite().getShell();
		}
	}

	public void run(IAction action) {
		// Nothing happens when the current selection is not a document node.
		if (documentNode == null) {
			return;
		}
		QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		Document document = (Document) manager.get(Document.class, documentNode.getDocument().getId());
		Chapter chapter = new Chapter();
		chapter.setDocument(document);
		chapter.setTitleNum(nextTitleNum(manager.getChaptersOfDocument(document.getId())));
		ChapterUIManager.getInstance().setDocument(document);
		// Falls back to the display's active shell when no workbench part supplied one.
		EditChapterDialog dialog = new EditChapterDialog(shell != null ? shell : Display.getCurrent().getActiveShell());
		dialog.setChapter(chapter);
		dialog.open();
	}

	/**
	 * 排在所有一级章节之后的 titleNum，例如最后的为 0003 时为 0004
	 */
	private static String nextTitleNum(List<Chapter> chapters) {
		int max = 0;
		for (Chapter c : chapters) {
			try {
				// A titleNum that is null or not a number raises the maximum by one instead. For
				// example, "0002" followed by "A" gives 2, then 3, so the result is "0004". An
				// empty list gives "0001".
				max = Math.max(max, Integer.parseInt(c.getTitleNum()));
			} catch (NumberFormatException e) {
				max++;
			}
		}
		return String.format("%04d", max + 1);
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Cleared first so that any selection other than a document node makes run do nothing.
		documentNode = null;
		if (selection instanceof IStructuredSelection
				&& ((IStructuredSelection) selection).getFirstElement() instanceof BaseDocumentNode) {
			documentNode = (BaseDocumentNode) ((IStructuredSelection) selection).getFirstElement();
		}
	}
}
