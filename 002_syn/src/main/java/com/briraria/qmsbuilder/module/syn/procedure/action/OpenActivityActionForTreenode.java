/*
 * Binds the open-activity action to workbench selections. selectionChanged accepts diagram
 * activity parts, inner sub-procedure activity parts and tree activity nodes, and keeps the
 * selected activity. It enables the action only when no lane of that activity's procedure is
 * spread and the activity's type can be opened. run(IAction) delegates to the inherited run.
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

public class OpenActivityActionForTreenode extends OpenActivityAction implements IObjectActionDelegate {

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {

		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if (object instanceof WfActivityPart) {
				WfActivityPart node = (WfActivityPart) object;
				this.qmsActivity = node.getWfActivity();
			}else if (object instanceof WfActivityPartInner) {//内部子流程的活动也可以使用按钮
				WfActivityPartInner node = (WfActivityPartInner) object;
				this.qmsActivity = node.getWfActivity();
			}else if(object instanceof AbstractActivityNode) {
				AbstractActivityNode node = (AbstractActivityNode) object;
				this.qmsActivity = node.getQmsActivity();
			}
			// An unrecognized first element keeps the previously held activity; with none held
			// yet, the enabled state is left untouched.
			if (qmsActivity != null) {
				QmsActor qmsActor = qmsActivity.getActor();
				if(qmsActor.isSpread()){	//如果泳道被Spread过，则所有的该泳道的文档的活动的打开按钮则失效
					action.setEnabled(false);
				}else if(qmsActor.getProcedure()!=null && isAllActorUnSpread(qmsActor.getProcedure())){	//如果所有泳道中都没有被Spread过，则开放打开活动授权
					action.setEnabled(isEnabled());
				}else{
					action.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns false at the first spread actor; an empty actor list gives true.
	 */
	private boolean isAllActorUnSpread(WfProcedure procedure) {
		for (int i = 0; i < procedure.getQmsActors().size(); i++) {
			QmsActor actor = (QmsActor) procedure.getQmsActors().get(i);
			if (actor.isSpread()) {
				return false;
			}
		}
		return true;
	}

}
