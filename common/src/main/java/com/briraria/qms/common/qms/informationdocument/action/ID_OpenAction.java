/*
 * Menu action that opens the properties dialog of the document held in document, through the
 * shared dialog handler.
 */
package com.briraria.qms.common.qms.informationdocument.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.qms.informationdocument.HandleDocumentDialog;

/**
 * 打开文件的属性；documentType 1 为质量手册，3 为工作须知
 */
public class ID_OpenAction extends AbstractBaseAction {

	/**
	 * Set by the caller before run, for example from the current table selection.
	 */
	protected Document document;

	/**
	 * Defaults to 3, so a subclass that does nothing else gets the work-instruction dialog title.
	 * Setting it to 1 switches the title to the quality manual.
	 */
	protected int documentType = 3;

	public ID_OpenAction() {
		setText("打开");
	}

	public void run() {
		// The handler's return value, which says whether the user pressed OK, is ignored here.
		HandleDocumentDialog.getInstance().openDocument(document, documentType);
	}
}
