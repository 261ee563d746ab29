/*
 * Context-menu entry that checks the selected paragraph's row in a choose-content table. run
 * returns with no selection and otherwise hands a selected paragraph to the group's choose, which
 * checks the row and refreshes the tree.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.model.Paragraph;

import org.eclipse.jface.action.Action;

/**
 *	选中
 * 
 */
public class ChooseAction extends Action {

	private ActionGroupChooseInformationContent actionGroup;

	public ChooseAction( ActionGroupChooseInformationContent element ) {
		super();
		this.actionGroup = element;
		setText( "选中" );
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

	private void saveAndRefresh( Paragraph object ) {
		actionGroup.choose( object );
	}

}
