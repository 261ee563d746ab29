/*
 * Deletes an actor together with all of its activities. selectionChanged takes the actor from a
 * diagram part, an inner part or a tree node, and enables the action only while neither it nor any
 * actor in its procedure is spread. run asks once for confirmation, deletes the actor's activities
 * through DeleteActivityAction and removes the actor from its procedure. Once no actor remains, it
 * also clears the procedure's inner procedure.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.part.WfActorPart;
import com.briraria.app.xflow.workflow.designer.part.WfActorPartInner;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.AbstractActorNode;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteActorAction extends Action implements IObjectActionDelegate {

	private QmsActor qmsActor;
	
	/**
	 * Looked up by name from the object factory when the action is constructed.
	 */
	private WfProcedureManager procedureManager = (WfProcedureManager)ObjectFactory.getObject("wfProcedureManager");
	
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		run();
	}

	public void run() {
		String message = "删除该参与者将删除该参与者所承担的全部活动。";
		if (MessageDialog.openQuestion(Display.getCurrent()
				.getActiveShell(), "询问信息", message)) {
			WfProcedure procedure = (WfProcedure) qmsActor.getProcedure();
			
			deleteActivities();

			procedure.removeQmsActor(qmsActor);
			// Example: deleting a procedure's only actor leaves size 0, so the inner procedure
			// reference is cleared too.
			if(procedure.getQmsActors().size() == 0){
				procedure.setInnerProcedure(null);
			}
		}
	}
	
	/**
	 * 删除参与者前，删除参与者所承担的全部活动
	 */
	private void deleteActivities(){
		List<QmsActivity> qmsActivities = qmsActor.getQmsActivities();
		if(qmsActivities != null){
			// One DeleteActivityAction is reused. Its confirmDelete bypasses the prompt, so the
			// single question in run covers all activities. setQmsActivity must be repeated each
			// time because confirmDelete clears the field.
			DeleteActivityAction action = new DeleteActivityAction();
			// The size is read once up front. With 3 activities the loop runs three times,
			// deleting element 0 each time, whereas reading size() in the loop condition would
			// stop after 2 as the list shrinks.
			int size = qmsActivities.size();
			
			// 每删除一个活动，list中的元素就减少一个，所以每次都取第一个元素
			for (int i=0;i<size;i++) {
				QmsActivity qmsActivity = qmsActivities.get(0);
				action.setQmsActivity(qmsActivity);
				action.confirmDelete();
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if (object instanceof WfActorPart) {
				WfActorPart node = (WfActorPart) object;
				qmsActor = node.getWfActor();
			}else if(object instanceof WfActorPartInner){
				WfActorPartInner node = (WfActorPartInner) object;
				qmsActor = node.getWfActor();
			}else if(object instanceof AbstractActorNode){
				AbstractActorNode node = (AbstractActorNode) object;
				qmsActor = node.getQmsActor();
			}
			
			// If the first element matches none of the three types, the actor from an earlier
			// selection is checked again.
			if(qmsActor != null){
				if (qmsActor.isSpread()) {
					action.setEnabled(false);
				}else{
					if(isAllActorUnSpread(qmsActor.getProcedure())){
						action.setEnabled(true);
					}else{
						action.setEnabled(false);
					}
				}
			}
		}
	}
	
	/**
	 * Returns true when the procedure has no actors and stops at the first spread actor.
	 */
	private boolean isAllActorUnSpread(WfProcedure procedure){
		for(int i=0;i<procedure.getQmsActors().size();i++){
			QmsActor o = (QmsActor) procedure.getQmsActors().get(i);
			if(o.isSpread()){
				return false;
			}
		}
		
		return true;
	}

}
