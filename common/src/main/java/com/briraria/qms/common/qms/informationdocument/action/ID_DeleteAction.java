/*
 * Deletes the stored copy of a work-instruction file after a yes/no question that names the file.
 * Subclasses set document before run and supply refresh, which runs only when the user answers
 * yes.
 */
package com.briraria.qms.common.qms.informationdocument.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * 删除工作须知文件及其章节，确认后删除并刷新
 */
public abstract class ID_DeleteAction extends AbstractBaseAction {

	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	protected Document document;

	public ID_DeleteAction() {
		setText("删除");
	}

	/**
	 * document must be set before this runs, because its name is read to build the question.
	 */
	public void run() {
		if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), "询问信息",
				"删除文件“" + document.getName() + "”将同时删除其全部章节，您确实要删除吗？")) {
			// 按存储的文件删除，章节与段落随之删除
			dmanager.deleteDocument((Document) dmanager.get(Document.class, document.getId()));
			refresh();
		}
	}

	protected abstract void refresh();
}
