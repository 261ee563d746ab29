/*
 * Menu entry that withdraws a chosen paragraph from the work-notice selection. With no selection,
 * run does nothing. Otherwise it removes the paragraph from its chapter's list in the
 * WorkNoticeUtil store, puts the list back, and then asks the group to delete the paragraph from
 * the table.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.composite.WorkNoticeUtil;

import java.util.List;

import org.eclipse.jface.action.Action;

/**
 *	删除选中
 * 
 */
public class ParagraphDeleteChooseAction extends Action {

	private ActionGroupParagraph actionGroup;

	public ParagraphDeleteChooseAction( ActionGroupParagraph element ) {
		super();
		this.actionGroup = element;
		setText( "撤销选择" );

	}

	public void run() {
		if ( actionGroup.getSelection() == null ) {
			return;
		}
		super.run();
		Paragraph paragraph = actionGroup.getSelectionParagraph();
		if ( paragraph != null ) {
			saveAndRefresh( paragraph );
		}
	}

	private void saveAndRefresh( Paragraph paragraph ) {
		Chapter chapter = paragraph.getChapter();
		List<Paragraph> paraList = WorkNoticeUtil.getInstance().get( chapter );
		// If the paragraph is not in the list, remove changes nothing and the list is stored back
		// unchanged.
		paraList.remove( paragraph );
		WorkNoticeUtil.getInstance().put( chapter, paraList );
		actionGroup.delete( paragraph );
	}

}
