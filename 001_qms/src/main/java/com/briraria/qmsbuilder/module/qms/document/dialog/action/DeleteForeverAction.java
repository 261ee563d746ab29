/*
 * Permanently removes the selected chapter definition through DocumentRefreshManager.remove,
 * unlike DeleteChapterAction, which only marks a chapter as removed. There is a single
 * confirmation and no title-dependent checks.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 无条件的彻底删除章节定义
 * @see DeleteChapterAction
 *
 */
public class DeleteForeverAction extends Action {

	//actionGroup对象，实际操作单位
	private ActionGroupDocumentDefTree actionGroup = null;
	
	public DeleteForeverAction(ActionGroupDocumentDefTree actionGroup){
		super();
		this.actionGroup = actionGroup;
		setText("彻底删除");
	}
	public void run(){
		
		//确认是否彻底删除
		if(!MessageDialog.openConfirm(getShell(), "询问信息", "您将彻底删除该章节下的全部内容和历史记录！您确实要删除吗？")){			
			return ;
		}
			
		
		// The selection is read only after confirmation, so when no ChapterDefNode is selected the
		// user is still asked and nothing is removed.
		ChapterDef def = getSelectedChapterDef();
		if(def!=null){
			DocumentRefreshManager.getInstance().remove(def);
		}
	}
	/**
	 * Uses only the first selected element and returns null for anything other than a
	 * ChapterDefNode.
	 */
	private ChapterDef getSelectedChapterDef(){
		ChapterDef def = null;
		//获取当前选中的项
		IStructuredSelection select = (IStructuredSelection)actionGroup.getSelection();
		Object obj  = select.getFirstElement();
		if(obj instanceof ChapterDefNode){
			//如果是章节定义，则获取其对应的ChapterDef实例
			ChapterDefNode node = (ChapterDefNode)obj;
			def = node.getChapterDef();
		}
		return def;
	}
	
	public ActionGroupDocumentDefTree getActionGroup() {
		return actionGroup;
	}

	public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
		this.actionGroup = actionGroup;
	}
	
	public Shell getShell(){
		return actionGroup.getShell();
	}
	
}
