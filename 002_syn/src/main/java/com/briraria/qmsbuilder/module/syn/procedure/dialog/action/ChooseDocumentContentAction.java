/*
 * Menu entry on the work-notice table that opens ChooseInformationContentDialog for the UI
 * manager's current document. When the dialog closes with OK and returns a chapter-to-paragraphs
 * table, that table is merged into the WorkNoticeUtil singleton. The store is then flattened back
 * into one list and handed to the group's addAll, which refreshes the table and notifies
 * listeners.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.ChooseInformationContentDialog;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.WorkNoticeUtil;

import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 选择文件内容操作
 * 
 * 
 */
public class ChooseDocumentContentAction extends Action {

	private ActionGroupWorkNotice actionGroup;

	public ChooseDocumentContentAction( ActionGroupWorkNotice element ) {
		super();
		this.actionGroup = element;
		setText( "选择须知内容" );
	}

	public void run() {
		Shell shell = actionGroup.getShell();
		ChooseInformationContentDialog dialog = new ChooseInformationContentDialog( shell );
		Document document = actionGroup.getDe_UIManager().getDocument();
		dialog.setDocument( document );
		if ( dialog.open() == Dialog.OK ) {
			Hashtable<Chapter, List<Paragraph>> htParagraphs = dialog.getHashtableParagraphs();
			// A null result leaves both the store and the table untouched, even after OK.
			if ( htParagraphs != null ) {
				saveAndRefresh( htParagraphs );
			}
		}
	}

	private void saveAndRefresh( Hashtable<Chapter, List<Paragraph>> htParagraphs ) {
		WorkNoticeUtil.getInstance().refreshAndPut( htParagraphs );
		// Reads back the whole store, so the table receives every chosen paragraph across all
		// chapters, not only this pick.
		List<Paragraph> paragraphs = WorkNoticeUtil.getInstance().changeToList();
		actionGroup.addAll( paragraphs );
	}
}
