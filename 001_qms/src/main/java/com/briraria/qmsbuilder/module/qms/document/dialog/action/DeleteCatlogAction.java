/*
 * Removes the generated index from the document definition held by the action group: after the
 * user confirms, the definition's generate-index value is set to null and the parent tree node is
 * refreshed.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 删除目录（TreeGerator）
 * 
 *
 */
public class DeleteCatlogAction extends Action {

	//actionGroup对象，实际操作单位
	protected ActionGroupDocumentDefTree actionGroup = null;
	
	public DeleteCatlogAction(ActionGroupDocumentDefTree actionGroup){
		super();
		setText("删除");
		this.actionGroup = actionGroup;
	}
	public void run(){
	
		DocumentDef docDef = actionGroup.getDocDef();
	
		// With no document definition the check short-circuits, so no confirmation is shown and
		// nothing changes.
		if(docDef!=null&&MessageDialog.openConfirm(getShell(), "询问信息", "是否删除此目录？")){
		
			//①更改“生成文件/生成目录选择”值
			docDef.setGenerateIndex(null);
			//②重新选中当前文档定义
			DocumentRefreshManager.getInstance().refreshParent();
	
		}
		
	}
	
	public Shell getShell(){
		return actionGroup.getShell();
	}
}
