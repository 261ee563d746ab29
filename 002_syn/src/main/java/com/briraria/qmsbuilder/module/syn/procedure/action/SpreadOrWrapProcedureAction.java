/*
 * Offers an in-place expand or collapse of an actor inside its own procedure, handing the list
 * changes to SpreadProcedureHandle and WrapProcedureHandle. selectionChanged picks the actor and
 * sets spreadOrwrap; run then collapses or expands and reloads the view with the actor's procedure
 * so it is laid out again. Before expanding, an actor already registered as an expansion child is
 * collapsed first, so an earlier expansion is undone before a new one.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.workflow.designer.part.WfActorPart;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.qmsbuilder.module.syn.procedure.SynProcedureEditView;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.AbstractActorNode;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class SpreadOrWrapProcedureAction extends Action implements IObjectActionDelegate{

	private SynProcedureEditView targetPart;
	private WfActorPart node;
	private QmsActor qmsActor;
	/**
	 * True selects the expand branch in run; the disabled case in selectionChanged leaves it
	 * unchanged.
	 */
	private boolean spreadOrwrap=true;
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		this.targetPart = (SynProcedureEditView) SynProcedureViewUtil.getCurrentViewPart();
	}

	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void run() {
		if(spreadOrwrap){
			//展开流程图
			
			//先折叠之前已经展开的部分
			QmsActor needWrapOne = getNeedWrapActor();
			if(needWrapOne != null){
				//折叠操作
				WrapProcedureHandle.instance.handleWrap(needWrapOne);
			}
			
			SpreadProcedureHandle.instance.handleSpread(qmsActor);
			
		}else{
			//折叠流程图
			WrapProcedureHandle.instance.handleWrap(qmsActor);
		}
		
		//重新布局
		targetPart.setInput(qmsActor.getProcedure());

	}

	/**
	 * Returns the first actor in the selected actor's procedure that cannot expand and is mapped
	 * in the many-to-one table, which handleSpread fills with each child of an expanded actor;
	 * null means nothing needs collapsing.
	 */
	private QmsActor getNeedWrapActor() {
		Iterator iterator = qmsActor.getProcedure().getQmsActors().iterator();
		while(iterator.hasNext()){
			QmsActor o = (QmsActor) iterator.next();
			if(!o.canExpand()){
				if(LogicInWrapProcedure.getManyToOneActor().get(o)!=null){
					return o;
				}
			}
		}
		return null;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		
		if(selection instanceof StructuredSelection){
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if(object instanceof WfActorPart){
				WfActorPart node = (WfActorPart) object;
				qmsActor=node.getWfActor();
			}else if(object instanceof AbstractActorNode){
				AbstractActorNode node = (AbstractActorNode) object;
				qmsActor=node.getQmsActor();
			}
			//如果工作角色可展开则设置展开文字，否则设置折叠文字，设置是否展开
			if(qmsActor.canExpand()){
				action.setEnabled(true);
				action.setText("展开流程图");
				spreadOrwrap=true;
			}else if(LogicInWrapProcedure.getManyToOneActor().get(qmsActor)!= null){
				action.setEnabled(true);
				action.setText("折叠流程图");
				spreadOrwrap=false;
			}else{
				action.setEnabled(false);
				action.setText("展开流程图");
			}	
		}
	}
	
	
}
