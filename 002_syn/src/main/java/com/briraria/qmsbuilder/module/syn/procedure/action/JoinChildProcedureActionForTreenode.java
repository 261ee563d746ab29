/*
 * Workbench object contribution for the child-procedure toggle. selectionChanged takes the
 * activity from a diagram part or tree node and relabels the action as connect or disconnect. It
 * enables the action only when neither the activity's actor nor any actor in its procedure is
 * spread, and when the inherited isEnabled rules, extended by a type 2 exclusion, allow it.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.part.WfActivityPart;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.AbstractActivityNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class JoinChildProcedureActionForTreenode extends JoinChildProcedureAction implements IObjectActionDelegate{

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	public void run(IAction action) {
		run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if(object instanceof WfActivityPart){
				WfActivityPart node = (WfActivityPart) object;
				qmsActivity = node.getWfActivity();
			}else if(object instanceof AbstractActivityNode){
				AbstractActivityNode node = (AbstractActivityNode) object;
				qmsActivity = node.getQmsActivity();
			}
			// With no activity from this selection or an earlier one the action is disabled.
			if (qmsActivity == null) {
				action.setEnabled(false);
				return;
			}
			// The label is refreshed on every selection because it flips once a child procedure is
			// linked or removed.
			action.setText(getActionName());
			
			QmsActor qmsActor = qmsActivity.getActor();
			
			if (qmsActor.isSpread()) {
				action.setEnabled(false);
			}else{
				if(isAllActorUnSpread(qmsActor.getProcedure())){
					// This isEnabled call also reloads the inherited candidate list that run uses
					// in connect mode.
					action.setEnabled(isEnabled());
				}else{
					action.setEnabled(false);
				}
			}
		}
	}
	
	@Override
	public boolean isEnabled() {
		// super.isEnabled runs first even for type 2 activities, so the candidate list is still
		// refreshed.
		boolean enabled = super.isEnabled();
		if(qmsActivity.getType().intValue()==2){//类型为 2 的环节不支持连接子流程
			return false;
		}
		return enabled;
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
