/*
 * Deletes the cover format of the document definition held by the action group. After
 * confirmation, the cover format is passed to the manager's deleteConvertFormat, the definition's
 * reference to it is cleared, and the parent tree node is refreshed.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * 删除封面（TreeGerator）
 * 
 *
 */
public class DeleteCoverAction extends Action {

	//actionGroup对象，实际操作单位
	protected ActionGroupDocumentDefTree actionGroup = null;
	
	public DeleteCoverAction(ActionGroupDocumentDefTree actionGroup){
		super();
		setText("删除");
		this.actionGroup = actionGroup;
	}
	public void run(){
	
		DocumentDef docDef = actionGroup.getDocDef();
		// The cover format is read before the reference is cleared, so it can still be handed to
		// the manager afterwards.
		CoverFormat cf=docDef!=null?docDef.getCoverFormat():null;
		if(docDef!=null&&MessageDialog.openConfirm(getShell(), "询问信息", "是否删除此封面？")){
			DocumentRefreshManager.getInstance().getManager().deleteConvertFormat(cf);
			//作删除处理
			docDef.setCoverFormat(null);
		
			//重新选中当前文档定义
			DocumentRefreshManager.getInstance().refreshParent();
		}
		
	}
	
	public Shell getShell(){
		return actionGroup.getShell();
	}
}
