/*
 * Chapter tree selection listener for the document view: after the base class reloads the
 * paragraph table for the chosen chapter, it reapplies the paragraph font to that table through
 * ParagraphUtil.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.qms.common.composite.document.action.ActionGroupChapter;
import com.briraria.qms.common.composite.document.listener.ChapterTreeSelectListener;
import com.briraria.qms.common.util.ParagraphUtil;

import org.eclipse.jface.viewers.TableViewer;

public class ChapterTreeSelectListener_doc extends ChapterTreeSelectListener {

	public ChapterTreeSelectListener_doc(ActionGroupChapter actionGroupChapter,
			TableViewer tv, ParagraphContentComposite contentText) {
		super(actionGroupChapter, tv, contentText);
	}
	
	@Override
	protected void refreshTableInput(Chapter chapter) {
		super.refreshTableInput(chapter);
		// Runs after super so the font lands on the rows the base class has just loaded, not on
		// the previous chapter's rows.
		ParagraphUtil.refreshFont(tableViewer);
	}

}
