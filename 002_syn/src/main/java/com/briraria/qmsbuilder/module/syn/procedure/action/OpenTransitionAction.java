/*
 * Opens EditTransitionDialog for the selected arrow. selectionChanged keeps the transition of a
 * selected WfTransitionEditPart. It bases enablement on the lane of the transition's source
 * activity: the action is disabled when that lane, or any lane of the same procedure, is spread.
 * Both run variants show the dialog and ignore its return code.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.workflow.designer.part.WfTransitionEditPart;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditTransitionDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenTransitionAction extends Action implements
		IObjectActionDelegate {

	/**
	 * Kept across selections: selecting anything other than a transition part leaves the previous
	 * transition in place, and the enabled state is then recomputed for it.
	 */
	private WfTransition transition;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void run() {
		EditTransitionDialog dialog = new EditTransitionDialog(Display
				.getCurrent().getActiveShell());
		dialog.setTransition(transition);
		dialog.open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			if (ss.getFirstElement() instanceof WfTransitionEditPart) {
				WfTransitionEditPart node = (WfTransitionEditPart) ss
						.getFirstElement();
				this.transition = node.getWfTransition();
			}
			if (transition != null) {
				// The source activity's lane decides which procedure is checked; the target
				// activity is not read.
				QmsActivity activity = transition.getSource();
				QmsActor qmsActor = activity.getActor();
				if (qmsActor.isSpread()) { // 如果泳道被Spread过，则由该泳道的活动出发的所有箭头则不可用
					action.setEnabled(false);
				} else if (isAllActorUnSpread(qmsActor.getProcedure())) { // 如果所有泳道中都没有被Spread过，则开放打开箭头授权
					action.setEnabled(true);
				} else {
					action.setEnabled(false);
				}
			}

		}
	}

	/**
	 * Returns false at the first spread lane; an empty lane list gives true.
	 */
	private boolean isAllActorUnSpread(WfProcedure procedure) {
		for (int i = 0; i < procedure.getQmsActors().size(); i++) {
			QmsActor actor = procedure.getQmsActors().get(i);
			if (actor.isSpread()) {
				return false;
			}
		}
		return true;
	}
}
