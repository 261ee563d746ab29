/*
 * Window-level action that switches the module view to the "质量管理体系" module and shows a chapter of
 * the selected procedure document in the paragraph content view. init stores the window in a
 * static field shared by every instance, and selectionChanged keeps the latest selection. run
 * turns the chosen chapter into a CommonChapterNode whose parent is a WfProcedureDocumentNode
 * built around a new Document. viewParagraph then displays that node.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.views.ContentView;
import com.briraria.common.ui.views.ItemView;
import com.briraria.common.ui.views.ModuleView;
import com.briraria.qms.common.treenode.chapter.CommonChapterNode;
import com.briraria.qmsbuilder.module.qms.changs.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.changs.treenode.WfProcedureDocumentNode;
import com.briraria.qmsbuilder.module.qms.document.view.ParagraphContentView;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class PointToWfProcedureDocumentAction implements IWorkbenchWindowActionDelegate
{
	/**
	 * The field is static, so the window passed to the most recently initialized instance is the
	 * one every instance uses.
	 */
	private static IWorkbenchWindow workbenchWindow;
	private ModuleView moduleView;
	private ContentView contentView;
	private ItemView itemView;
	/**
	 * Every selection is stored whatever its type; the casts in run are where its type is
	 * enforced.
	 */
	private ISelection selection;
	private ParagraphContentView paragraphContentView;

	public PointToWfProcedureDocumentAction()
	{
		super();
	}

	public void dispose()
	{
	}

	public void init(IWorkbenchWindow window)
	{
		workbenchWindow = window;
	}

	public void run(IAction action)
	{
		// Without a window the module switch is skipped, and viewParagraph later shows nothing.
		if (workbenchWindow != null)
		{
			moduleView = (ModuleView) workbenchWindow.getActivePage().findView("com.briraria.common.ui.views.ModuleView");
			moduleView.selectionProvider.pointTo("质量管理体系");
		}
		Object[] placeholders = new Object[1];
		// Requires the current selection to be a TreeSelection whose first element is a
		// SynWfProcedureDocumentNode. The document's second chapter is shown, or its only one; a
		// document without chapters shows none.
		Object  chapters=((SynWfProcedureDocumentNode) ((TreeSelection) selection)
				.getFirstElement()).getDocument().getChapters();
		// Chapters are picked by position in the Set's iteration order, so which chapter counts as
		// the second one depends on how that Set orders its elements.
		Object[] chapterArray= ((Set)chapters).toArray();
		if (chapterArray.length == 0)
		{
			return;
		}
		CommonChapterNode node = new CommonChapterNode((Chapter)chapterArray[Math.min(1, chapterArray.length - 1)], 1, 1);

		new QMSProcedureNode();	
		Document document = new Document();
		document.setId("");
		WfProcedureDocumentNode wfProcedureDocumentNode = new WfProcedureDocumentNode(document);
		wfProcedureDocumentNode.setParent(wfProcedureDocumentNode);

		node.setParent(wfProcedureDocumentNode);
		viewParagraph(node);
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		this.selection = selection;
	}

	/** 初始化右侧段落属性面板 */
	public void viewParagraph(CommonChapterNode node)
	{
		if (workbenchWindow != null)
		{
			contentView = (ContentView) workbenchWindow.getActivePage().findView(
					"com.briraria.common.ui.views.ContentView");
			// A ParagraphContentView is constructed only while the shared instance is null. The
			// page shown is always ParagraphContentView.instance, keyed by the toString form of
			// the CommonChapterNode class, "class
			// com.briraria.qms.common.treenode.chapter.CommonChapterNode".
			if (ParagraphContentView.instance == null)
			{
				paragraphContentView = new ParagraphContentView();
			}
			contentView.showPageForParagraph(ParagraphContentView.instance, CommonChapterNode.class.toString(), node);
		}
	}
}
