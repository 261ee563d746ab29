/*
 * Adapts activity deletion to workbench object contributions. selectionChanged pulls the activity
 * out of a diagram part, an inner diagram part or a tree node. It then enables the action only
 * when neither that activity's actor nor any actor of its procedure is spread. run(IAction) hands
 * over to the inherited prompt and delete.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.part.WfActivityPart;
import com.briraria.app.xflow.workflow.designer.part.WfActivityPartInner;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.AbstractActivityNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteActivityActionForTreenode extends DeleteActivityAction implements IObjectActionDelegate{

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if(object instanceof WfActivityPart){
				WfActivityPart node = (WfActivityPart) object;
				qmsActivity = node.getWfActivity();
			}else if(object instanceof WfActivityPartInner){
				WfActivityPartInner node = (WfActivityPartInner) object;
				qmsActivity = node.getWfActivity();
			}else if(object instanceof AbstractActivityNode){
				AbstractActivityNode node = (AbstractActivityNode) object;
				qmsActivity = node.getQmsActivity();
			}
			// When the first element matches none of the three types, the activity from an earlier
			// selection is kept and checked again.
			if(qmsActivity != null){
				QmsActor qmsActor = qmsActivity.getActor();
				if(qmsActor.isSpread()){
					action.setEnabled(false);
				}else{
					if(isAllActorUnSpread(qmsActor.getProcedure())){
						action.setEnabled(isEnabled());
					}else{
						action.setEnabled(false);
					}
				}
			}
		}
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	public void run(IAction action) {
		run();
	}
	
	/**
	 * Returns true for a procedure with no actors and stops at the first spread actor.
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
