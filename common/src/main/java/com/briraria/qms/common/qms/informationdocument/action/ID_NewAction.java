/*
 * Menu action that opens the new work-instruction dialog through the shared dialog handler for the
 * package held in qmsPackage.
 */
package com.briraria.qms.common.qms.informationdocument.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.qms.common.qms.informationdocument.HandleDocumentDialog;

/**
 * 新建工作须知文件，放在 qmsPackage 中（null 时在工作须知下）
 */
public class ID_NewAction extends AbstractBaseAction {

	/**
	 * Callers assign this before run. Null creates the file at the work-instruction root.
	 */
	protected QmsPackage qmsPackage;

	public ID_NewAction() {
		setText("新建工作须知");
	}

	public void run() {
		// The returned document, or null on cancel, is not used here. Callers refresh their own
		// views after run.
		HandleDocumentDialog.getInstance().newDocument(qmsPackage);
	}
}
