/*
 * Sets the generate index of the action group's document definition to 1, then asks the
 * DocumentRefreshManager to refresh the parent so the tree shows the change. When there is no
 * document definition it does nothing.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;

import org.eclipse.jface.action.Action;

/**
 * 新建目录处理行为
 * 
 *
 */
public class NewCatalogAction extends Action {
	
	private ActionGroupDocumentDefTree actionGroup = null;
	
	/**
	 * 新建目录处理行为
	 * @param actionGroup
	 */
	public NewCatalogAction(ActionGroupDocumentDefTree actionGroup) {
		super();
		this.actionGroup = actionGroup;
		this.setText("新建目录");
	}

	@Override
	public void run() {
		
		DocumentDef documentDef = actionGroup.getDocDef();
		if(documentDef != null){
			documentDef.setGenerateIndex(1);
			DocumentRefreshManager.getInstance().refreshParent();
		}
	}

	public ActionGroupDocumentDefTree getActionGroup() {
		return actionGroup;
	}

	public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
		this.actionGroup = actionGroup;
	}

	
}
