/*
 * Exposes the new-child-procedure action as a workbench object action. selectionChanged takes the
 * activity from the first selected diagram part or tree node and sets the action's enabled state,
 * while run(IAction) delegates to the inherited run. Enabling requires that no lane of the
 * activity's procedure is spread, that the inherited checks pass, and that the activity is not of
 * type 2.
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

public class NewChildProcedureActionForTreenode extends NewChildProcedureAction implements IObjectActionDelegate {

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// A selection that is not structured leaves both the held activity and the enabled state
		// unchanged.
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if (object instanceof WfActivityPart) {
				WfActivityPart node = (WfActivityPart) object;
				this.qmsActivity = node.getWfActivity();
			}else if(object instanceof AbstractActivityNode) {
				AbstractActivityNode node = (AbstractActivityNode)object;
				this.qmsActivity = node.getQmsActivity();
			}
			// A first element of neither type keeps the activity from an earlier selection; with none
			// set yet the action is disabled.
			if (qmsActivity == null) {
				action.setEnabled(false);
				return;
			}
			// The selected lane is checked first, then every lane of its procedure, so spreading
			// any lane disables this action for every activity in that procedure.
			QmsActor qmsActor = qmsActivity.getActor();
			if(qmsActor.isSpread()){	//如果泳道被Spread过，则这个泳道的活动则不能新建子流程
				action.setEnabled(false);
			}else if(isAllActorUnSpread(qmsActor.getProcedure())){	//如果所有泳道中都没有被Spread过，则开放新建子流程授权
				action.setEnabled(isEnabled());
			}else{	//如果有其他泳道被Spread过，则不能新建子流程
				action.setEnabled(false);
			}
		}
	}
	
	@Override
	public boolean isEnabled() {
		// super.isEnabled runs before the type check and reads the activity's actor and procedure,
		// so qmsActivity must be non-null here.
		boolean enabled = super.isEnabled();
		// 判断能否可用，类型为2的活动不能创建子流程
		int actionType = qmsActivity.getType();
		if(actionType == 2){
			return false;
		}
		return enabled;
	}

	private boolean isAllActorUnSpread(WfProcedure procedure) {
		// Returns false at the first spread actor; an empty actor list gives true.
		for (int i = 0; i < procedure.getQmsActors().size(); i++) {
			QmsActor actor = (QmsActor) procedure.getQmsActors().get(i);
			if (actor.isSpread()) {
				return false;
			}
		}
		return true;
	}
}
