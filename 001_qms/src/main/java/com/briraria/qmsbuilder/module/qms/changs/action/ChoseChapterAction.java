/*
 * Opens a chapter picker for the document held by the owning BasalChangesComposite and returns the
 * chosen Chapter, or null when the dialog is not closed with OK.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.qmsbuilder.module.qms.chang.dialog.ChoseChapterDialog;
import com.briraria.qmsbuilder.module.qms.changs.BasalChangesComposite;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ChoseChapterAction extends AbstractOperationalAction {

	public ChoseChapterAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		Shell shell=new Shell(ui.getShell());
		try {
			// The cast requires ui to be a BasalChangesComposite; any other owner throws
			// ClassCastException, and the finally block still disposes the shell.
			Document doc=((BasalChangesComposite)ui).getDoc();
			ChoseChapterDialog dialog=new ChoseChapterDialog(shell,doc);
			Chapter chapter=null;
			if(dialog.open()==Window.OK){
				chapter=dialog.getChapter();
			}
			return chapter;
		} finally {
			shell.dispose();
		}
	}

}
