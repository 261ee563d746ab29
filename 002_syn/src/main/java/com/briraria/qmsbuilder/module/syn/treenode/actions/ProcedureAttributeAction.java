/*
 * Edits a procedure's name and description through ProcedureAttributeDialog and saves them. On OK,
 * run writes the values into the node's WfProcedure, and saveDatas persists the procedure together
 * with its chapter when it is a QMS procedure. handleLock then unlocks the tree if Save As is
 * disabled, and finally the tree node is updated. Because saveDatas restores the Save As enabled
 * flag after saving, handleLock sees the state from before the save.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.util.ProcedureChapterUtil;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.ProcedureAttributeDialog;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ProcedureAttributeAction implements IObjectActionDelegate{

	private WfProcedureNode node;
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");

	private String newName;
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{	
		
	}
	
	public void run(IAction action)
	{
		ProcedureAttributeDialog dialog=new ProcedureAttributeDialog(Display.getCurrent().getActiveShell());
		String description = node.getWfProcedure().getDescription();
		// A null description is shown as an empty string, but the procedure keeps null unless the
		// dialog is accepted.
		if(description == null)
		{
			description = "";
		}
		dialog.setProcedureAttribute(node.getWfProcedure(), node.getWfProcedure().getId(), node.getWfProcedure().getName(), description);
		// On cancel the procedure object is left untouched, because its fields are set only after
		// OK.
		if(dialog.open() == Window.OK){
			node.getWfProcedure().setName(dialog.getName());
			node.getWfProcedure().setDescription(dialog.getDescription());
			saveDatas(node.getWfProcedure());
			handleLock();
			
			NewObjectUILogicManager_syn.getInstance().update(node);
		}
	}
 
	private void saveDatas(WfProcedure procedure){
		//保存前记录save as action是否是可用的
		boolean saveAsEnabled = MenuActions.getInstance().getActionEnabled("com.briraria.menu.file.SaveAsAction");
		// A QMS procedure without a chapter gets one resolved from its document, id and name, and
		// that chapter's id is linked to it. A procedure that already has a chapter has that
		// chapter's title changed to its new name. In both cases the chapter is saved before the
		// procedure.
		if(procedure.isQms()){
			Chapter chapter = null;
			if(!ProcedureChapterUtil.existChapter(procedure)){
				chapter = ChapterObjectUtil.resolveChapterForProcedure(procedure.getDocument(), null, procedure.getId(), procedure.getName());
				if(chapter!=null){
					procedure.setChapter(chapter.getId());
				}
			}else{
				chapter = ChapterObjectUtil.resolveChapterForProcedure(procedure);
				if(chapter!=null){
					chapter.setTitle(procedure.getName());
				}
			}
			if(chapter!=null){
				dmanager.saveChapter(chapter);
			}				
		}
		// Save As's enabled flag is restored to the value read before this save, whatever
		// saveWfProcedure did to it.
		manager.saveWfProcedure(procedure);
		//还原save as action的可用性记录
		MenuActions.getInstance().setActionEnabled("com.briraria.menu.file.SaveAsAction", saveAsEnabled);
	}
	
	private void handleLock(){
		boolean saveAsEnabled = MenuActions.getInstance().getActionEnabled("com.briraria.menu.file.SaveAsAction"); 
		// The tree viewer is unlocked only while Save As is disabled; when Save As is enabled, the
		// lock state is left as it is.
		if(!saveAsEnabled){
			//save as不可用时解锁
			InterceptiveTreeViewer.unlock();
		}
	}
	
	
	public void selectionChanged(IAction action, ISelection selection)
	{
		if(selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			if(s.getFirstElement() instanceof WfProcedureNode)
			{
				node = (WfProcedureNode) s.getFirstElement();
			}
		}
	}
}
