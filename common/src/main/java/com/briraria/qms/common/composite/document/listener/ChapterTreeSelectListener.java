/*
 * Reacts to selection changes in a chapter tree. When the first selected element is an
 * AbstractChapterNode, it updates the chapter action group's state for that node, swaps the
 * paragraph table's input to that chapter's paragraphs and clears the paragraph shown in the
 * content composite. Any other first element, including the null of an empty selection, changes
 * nothing.
 */
package com.briraria.qms.common.composite.document.listener;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.qms.common.composite.document.action.ActionGroupChapter;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;

/**
 * 章节树中选中章节时，段落表格显示该章节的段落
 */
public class ChapterTreeSelectListener implements ISelectionChangedListener {

	private ActionGroupChapter actionGroupChapter;

	protected TableViewer tableViewer;

	private ParagraphContentComposite contentText;

	public ChapterTreeSelectListener(ActionGroupChapter actionGroupChapter, TableViewer tableViewer,
			ParagraphContentComposite contentText) {
		this.actionGroupChapter = actionGroupChapter;
		this.tableViewer = tableViewer;
		this.contentText = contentText;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Only the first element counts, so with several nodes selected the table shows the first
		// node's paragraphs.
		Object first = ((IStructuredSelection) event.getSelection()).getFirstElement();
		if (first instanceof AbstractChapterNode) {
			AbstractChapterNode node = (AbstractChapterNode) first;
			actionGroupChapter.changeState(node);
			refreshTableInput(node.getChapter());
			// Cleared after the table input is replaced, so no paragraph from the previous chapter
			// stays on display.
			contentText.setParagraph(null);
		}
	}

	/**
	 * Protected so a subclass can change what the table shows for a chapter; refresh redraws the
	 * rows after the input is swapped.
	 */
	protected void refreshTableInput(Chapter chapter) {
		tableViewer.setInput(chapter.getParagraphs());
		tableViewer.refresh();
	}
}
