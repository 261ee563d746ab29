/*
 * Edits the properties of the chapter definition selected in the document definition tree. run
 * reads the selection through getSelectedChapterDef, which also records the selected node's parent
 * definition in the DocumentRefreshManager singleton as the current parent; that parent is either
 * the parent chapter definition or the root's document definition. It then shows
 * EditChapterDefDialog for that chapter. Once the dialog returns, it resets the current parent,
 * the current-level chapter definition and the default tree selection to null.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.chapterdef.EditChapterDefDialog;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * 章节定义属性设置action
 *
 */
public class AttribChapterDefAction extends Action {

	//actionGroup对象，实际操作单位
	private ActionGroupDocumentDefTree actionGroup = null;
	
	public AttribChapterDefAction(ActionGroupDocumentDefTree actionGroup){
		super();
		this.actionGroup = actionGroup;
		setText("属性");
	}
	public void run(){
		ChapterDef chapterDef = getSelectedChapterDef();			
		// The dialog gets its own child shell of the group's shell, and that shell is disposed as
		// soon as open returns.
		Shell shell = new Shell(actionGroup.getShell());
		EditChapterDefDialog dialog = new EditChapterDefDialog(shell,false);
		dialog.setChapterDef(chapterDef);
		dialog.setStyle(SWT.NONE);
		dialog.open();
		shell.dispose();
		//属性设置完毕后恢复TreeViewer缺省选择项
		DocumentRefreshManager.getInstance().setCurrentParent(null);
		DocumentRefreshManager.getInstance().setCurrentLevelChapterDef(null);
		//恢复树型结构中的选中状态
		DocumentRefreshManager.getInstance().setDefaultSelect(null);	
	}
	/**
	 * Only the first element of the selection is used; when it is not a ChapterDefNode this
	 * returns null and leaves the current parent untouched.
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
			//获取父节点定义数据
			Object parentNode = node.getParent();
			if(parentNode instanceof ChapterDefNode){
				DocumentRefreshManager.getInstance().setCurrentParent(((ChapterDefNode)parentNode).getChapterDef());
			}else if(parentNode instanceof DocumentDefRootNode){
				DocumentRefreshManager.getInstance().setCurrentParent(((DocumentDefRootNode)parentNode).getDocDef());
			}			
		}
		return def;
	}
	
	public ActionGroupDocumentDefTree getActionGroup() {
		return actionGroup;
	}

	public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
		this.actionGroup = actionGroup;
	}

}
