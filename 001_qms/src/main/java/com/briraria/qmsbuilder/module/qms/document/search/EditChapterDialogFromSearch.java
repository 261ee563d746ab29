/*
 * Chapter editor opened from the search results. On save it stores the edited chapter through the
 * shared document manager, then refreshes the search grid that the caller handed in.
 */
package com.briraria.qmsbuilder.module.qms.document.search;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.composite.chapter.EditChapterDialog;
import com.briraria.ui.jface.gridviewer.GridTableViewer;

import org.eclipse.swt.widgets.Shell;

public class EditChapterDialogFromSearch extends EditChapterDialog {

	/**
	 * Looked up once by bean name and shared by every instance of this dialog.
	 */
	private static QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private GridTableViewer tableViewer;
	
	public EditChapterDialogFromSearch(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected void saveAndRefresh() {
		manager.saveChapter(getChapter());
		// tableViewer is only assigned through setTableViewer, so the caller must set it before a
		// save reaches this line.
		tableViewer.refresh();
	}

	public GridTableViewer getTableViewer() {
		return tableViewer;
	}

	public void setTableViewer(GridTableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}
}
