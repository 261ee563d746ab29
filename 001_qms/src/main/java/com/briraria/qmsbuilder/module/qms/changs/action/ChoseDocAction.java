/*
 * Opens a document picker and returns the chosen Document, or null when the dialog ends other than
 * with OK.
 */
package com.briraria.qmsbuilder.module.qms.changs.action;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.qmsbuilder.module.qms.chang.dialog.ChoseDocumentDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * 选择文档
 *
 */
public class ChoseDocAction extends AbstractOperationalAction {

	public ChoseDocAction(String text) {
		super(text);
	}

	@Override
	protected Object execute() {
		// The ui's own shell is the parent, so nothing here needs disposing.
		Shell shell=ui.getShell();
		ChoseDocumentDialog dialog=new ChoseDocumentDialog(shell);
		Document doc=null;
		if(dialog.open()==Window.OK){
			doc=dialog.getDoc();
		}
		return doc;
	}

}
