/*
 * Deletes one activity from the procedure model after a yes/no prompt. confirmDelete unhooks every
 * outgoing and incoming transition from both of its end activities, removes the activity from its
 * actor, clears the field and then calls the tableRefresh hook, which subclasses may override.
 * confirmDelete can also be called directly, skipping the prompt, as long as setQmsActivity was
 * called first.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfTransition;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class DeleteActivityAction extends Action{
	
	protected QmsActivity qmsActivity;

	public QmsActivity getQmsActivity() {
		return qmsActivity;
	}

	public void setQmsActivity(QmsActivity qmsActivity) {
		this.qmsActivity = qmsActivity;
	}

	@Override
	public void run() {
		if (MessageDialog.openQuestion(Display.getCurrent()
				.getActiveShell(), "询问信息", "您确认要删除该活动吗？")) {

			confirmDelete();
		}
	}
	
	public void confirmDelete(){
		
		// The transitions are copied to an array first because the loop removes each one from the
		// same live collection it was read from.
		if (qmsActivity.getWfTransitionsBysource() != null) {
			WfTransition[] srcTransitions = (WfTransition[]) qmsActivity
					.getWfTransitionsBysource()
					.toArray(new WfTransition[0]);
			for (int j = 0; j < srcTransitions.length; j++) {
				if (srcTransitions[j] != null) {
					WfTransition transition = srcTransitions[j];
					QmsActivity targetActivity = (QmsActivity) transition
							.getTarget();
					transition.setSource(null);
					transition.setTarget(null);
					qmsActivity.removeTowfTransitionsBysource(transition);
					// The transition is also removed from the far end's incoming collection, so no
					// activity keeps a reference to it.
					targetActivity.removeTowfTransitionsBytarget(transition);
					transition = null;
				}
			}
		}
		if (qmsActivity.getWfTransitionsBytarget() != null) {
			WfTransition[] targTransitions = (WfTransition[]) qmsActivity
					.getWfTransitionsBytarget()
					.toArray(new WfTransition[0]);
			for (int j = 0; j < targTransitions.length; j++) {
				if (targTransitions[j] != null) {
					WfTransition transition = targTransitions[j];
					QmsActivity sourceActivity = (QmsActivity) transition
							.getSource();
					transition.setTarget(null);
					transition.setSource(null);
					qmsActivity.removeTowfTransitionsBytarget(transition);
					sourceActivity.removeTowfTransitionsBysource(transition);
					transition = null;
				}
			}
		}
		
		QmsActor actor = (QmsActor) qmsActivity.getActor();

		actor.removeQmsActivity(qmsActivity);
		// Clearing the field means each later confirmDelete needs a fresh setQmsActivity call.
		qmsActivity = null;
		
		tableRefresh();
	}
	
	/**
	 * Returns true unconditionally, so in the tree-node subclass only the actor spread checks can
	 * disable the action.
	 */
	@Override
	public boolean isEnabled() {
		return true;
	}

	protected void tableRefresh(){

	}
}
