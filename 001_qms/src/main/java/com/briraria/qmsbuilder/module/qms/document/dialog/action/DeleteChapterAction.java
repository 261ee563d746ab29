/*
 * Marks the selected chapter definition as removed but keeps its content, after a confirmation
 * whose wording depends on the chapter's title. For organization, participant and activity or flow
 * titles, it first asks the manager whether linked data exists and, if so, warns about it. For
 * organization chapters it also withdraws the linked organization units before marking. Every
 * branch ends in DocumentRefreshManager.markRemoved; DeleteForeverAction handles permanent
 * removal.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 删除章节定义，这个逻辑比较复杂些
 *
 */
public class DeleteChapterAction extends Action {

	//actionGroup对象，实际操作单位
	private ActionGroupDocumentDefTree actionGroup = null;
	
	/**
	 * Looked up by bean name from ObjectFactory once, when the action is constructed.
	 */
	private QMSDocumentDefManager manager=(QMSDocumentDefManager)ObjectFactory.getObject("qmsDocumentDefManager");
	public DeleteChapterAction(ActionGroupDocumentDefTree actionGroup){
		super();
		this.actionGroup = actionGroup;
		setText("删除");
	}
	public void run(){
		ChapterDef def = getSelectedChapterDef();
		if(def!=null){
			// Titles are compared as exact strings; a title matching none of the listed ones falls
			// through to the plain mark-removed prompt at the end.
			if(def.getTitle().equals("<组织元素>")||def.getTitle().equals("组织、职责和权限")){	
				
				boolean result = false;
				// Organization entries are looked up by this chapter's id; a null or empty list
				// counts as no linked data.
				List list = manager.getZuzhiRenInQms(def.getId());
				if(list!=null&&list.size()>0){
					result=true;
				}
				
				if(result){
					if(MessageDialog.openConfirm(getShell(), "提示", "  您删除当前章节定义将会删除相应的体系信息，同时所关联的组织单元将取消加入体系！您是否要删除？"
						+"\n\n注意！当您选择删除后，该章节仅标识为删除，但保留该章节的内容。如果您希望彻底删除该章节内容，请在标识删除后选择彻底删除。如果您希望撤销删除，请在标识删除后选择取消删除。")){
						try {
							// Units are withdrawn before marking; if withdrawing throws, the
							// exception is printed and the chapter is not marked removed.
							manager.setQuXiaoZuzhiRenInQms(list);
							DocumentRefreshManager.getInstance().markRemoved(def);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else if(MessageDialog.openConfirm(getShell(), "提示", "该章节标识为删除，但保留该章节的内容。您如果希望彻底删除该章节内容，请在标识删除后选择彻底删除。")){						
						DocumentRefreshManager.getInstance().markRemoved(def);
					}
			}
			else if(def.getTitle().equals("职责和权限")||def.getTitle().equals("<参与者>")){
				
				boolean result = false;
				// Unlike the organization branch, this lookup takes no chapter id, and on confirm
				// nothing besides the mark is changed.
				List list = manager.getCanyuzhe();
				if(list!=null&&list.size()>0){
					result=true;
				}
								
				if(result){
					if(MessageDialog.openConfirm(getShell(), "提示", "  您删除当前章节定义将会删除相应的体系信息，同时对应流程图中参与者将不再显示程序文件信息！您是否要删除？"
							+"\n\n注意！当您选择删除后，该章节仅标识为删除，但保留该章节的内容。如果您希望彻底删除该章节内容，请在标识删除后选择彻底删除。如果您希望撤销删除，请在标识删除后选择取消删除。")){
						try {
							DocumentRefreshManager.getInstance().markRemoved(def);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if(MessageDialog.openConfirm(getShell(), "提示", "该章节标识为删除，但保留该章节的内容。您如果希望彻底删除该章节内容，请在标识删除后选择彻底删除。")){						
					DocumentRefreshManager.getInstance().markRemoved(def);
				}
			}
			else if(def.getTitle().equals("活动的描述")||def.getTitle().equals("<流程>")||def.getTitle().equals("<活动>")||def.getTitle().equals("<流程图>")){
						
				// When this returns false, the plain mark-removed prompt is shown instead.
				boolean result =manager.getHuodongLiuchengtu();
				
				if(result){
					if(MessageDialog.openConfirm(getShell(), "提示", "  您删除当前章节定义将会删除相应的体系信息，同时对应流程图中活动将不再显示程序文件信息！您是否要删除？"
							+"\n\n注意！当您选择删除后，该章节仅标识为删除，但保留该章节的内容。如果您希望彻底删除该章节内容，请在标识删除后选择彻底删除。如果您希望撤销删除，请在标识删除后选择取消删除。")){
						try {
							DocumentRefreshManager.getInstance().markRemoved(def);
						} catch (Exception e) {
								e.printStackTrace();
						}
					}
				}else if(MessageDialog.openConfirm(getShell(), "提示", "该章节标识为删除，但保留该章节的内容。您如果希望彻底删除该章节内容，请在标识删除后选择彻底删除。")){						
					DocumentRefreshManager.getInstance().markRemoved(def);
				}
		   	
			}
			else if(def.getTitle().equals("普通内容")){
				
				if(MessageDialog.openConfirm(getShell(), "提示", "  您删除当前章节定义将会删除相应的体系信息！您是否要删除？"
					+"\n\n  注意！当您选择删除后，该章节仅标识为删除，但保留该章节的内容。如果您希望彻底删除该章节内容，请在标识删除后选择彻底删除。如果您希望撤销删除，请在标识删除后选择取消删除。")){
					DocumentRefreshManager.getInstance().markRemoved(def);
				}
				
			}else if(MessageDialog.openConfirm(getShell(), "提示", "该章节标识为删除，但保留该章节的内容。您如果希望彻底删除该章节内容，请在标识删除后选择彻底删除。")){						
				DocumentRefreshManager.getInstance().markRemoved(def);
			}
		}
		
	}
	/**
	 * Unlike the property action, this does not record a current parent; it returns null when the
	 * first selected element is not a ChapterDefNode, and run then does nothing.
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
