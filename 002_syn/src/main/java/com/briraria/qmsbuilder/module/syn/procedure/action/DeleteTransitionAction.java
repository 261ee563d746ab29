/*
 * Deletes a single transition from a procedure diagram. selectionChanged records the transition of
 * a selected WfTransitionEditPart and enables the action only when neither the source activity's
 * actor nor any actor of its procedure is spread. run asks for confirmation before detaching the
 * transition from both end activities.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.workflow.designer.part.WfTransitionEditPart;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteTransitionAction extends Action implements IObjectActionDelegate {

	private WfTransition transition;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		run();
	}

	public void run() {
		if (MessageDialog.openQuestion(Display.getCurrent()
				.getActiveShell(), "询问信息", "您确认要删除该跳转吗？")) {

			// Only the two activities' collections change. Unlike DeleteActivityAction, the
			// transition's own source and target references are left set.
			QmsActivity sourceActivity = (QmsActivity) transition.getSource();
			sourceActivity.removeTowfTransitionsBysource(transition);
			QmsActivity targetActivity = (QmsActivity) transition.getTarget();
			targetActivity.removeTowfTransitionsBytarget(transition);
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			if (ss.getFirstElement() instanceof WfTransitionEditPart) {
				WfTransitionEditPart node = (WfTransitionEditPart) ss
						.getFirstElement();
				transition = node.getWfTransition();
			}
			
			// A selection that is not a transition part leaves the previously recorded transition
			// in place, and that transition is checked again here.
			if(transition != null){
				QmsActivity activity = transition.getSource();
				QmsActor qmsActor = activity.getActor();
				
				// Spread state is taken from the source activity's actor only.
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
