/*
 * Paragraph editor opened from the search results. Saving persists the whole chapter that owns the
 * edited paragraph, not the paragraph on its own. It then refreshes the search grid that the
 * caller supplied through setTableViewer.
 */
package com.briraria.qmsbuilder.module.qms.document.search;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.paragraph.EditDocumentElementDialog;
import com.briraria.ui.jface.gridviewer.GridTableViewer;

import org.eclipse.swt.widgets.Shell;

public class EditDocumentElementDialogFromSearch extends EditDocumentElementDialog {
	
	private static QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private GridTableViewer tableViewer;

	public EditDocumentElementDialogFromSearch(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected void saveAndRefresh() {
		Paragraph paragraph = getParagraph();
		// The save goes through the paragraph's owning chapter, so the paragraph given to
		// setParagraph must already belong to a chapter.
		Chapter chapter = paragraph.getChapter();
		manager.saveChapter(chapter);
		// Refreshes the grid set by setTableViewer, so that grid must be assigned before the
		// dialog saves.
		tableViewer.refresh();
	}

	public GridTableViewer getTableViewer() {
		return tableViewer;
	}

	public void setTableViewer(GridTableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

}
