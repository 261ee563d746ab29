/*
 * Opens the lane edit dialog for the selected actor, acting both as a JFace action and as a
 * workbench object action delegate. selectionChanged takes the actor from a diagram lane part, an
 * inner lane part or a tree lane node. It enables the action when neither that lane nor any lane
 * of its procedure is spread. run shows EditQmsActorDialog for the actor with from value 12 and
 * ignores the dialog's return code.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.part.WfActorPart;
import com.briraria.app.xflow.workflow.designer.part.WfActorPartInner;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditQmsActorDialog;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.AbstractActorNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenActorAction extends Action implements IObjectActionDelegate {
	/**
	 * Set only by selectionChanged and kept when a later first element is unrecognized; if run is
	 * called before any selection, the dialog receives null.
	 */
	private QmsActor qmsActor ;
	
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {}


	@Override
	public void run(IAction action) {
		run();
	}

	@Override
	public void run(){
		EditQmsActorDialog dialog = new EditQmsActorDialog(Display.getCurrent().getActiveShell(), qmsActor);
		dialog.setQmsActor(qmsActor);
		dialog.setFrom(12);
		dialog.open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) selection;
			Object object = ss.getFirstElement();
			if (object instanceof WfActorPart) {
				WfActorPart node = (WfActorPart) object;
				this.qmsActor = node.getWfActor();
			}else if (object instanceof WfActorPartInner) {
				WfActorPartInner node = (WfActorPartInner) object;
				this.qmsActor = node.getWfActor();
			}else if(object instanceof AbstractActorNode) {
				AbstractActorNode node = (AbstractActorNode) object;
				this.qmsActor = node.getQmsActor();
			}
			// With no actor held yet, the enabled state is left unchanged.
			if(qmsActor!=null){
				if(qmsActor.isSpread()){	//如果泳道被Spread过，则该泳道的打开按钮失效
					action.setEnabled(false);
				}else if(isAllActorUnSpread(qmsActor.getProcedure())){	//如果所有泳道中都没有被Spread过，则开放打开泳道授权
					action.setEnabled(true);
				}else{
					action.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Returns false at the first spread lane; a procedure with no lanes gives true.
	 */
	private boolean isAllActorUnSpread(WfProcedure procedure){
		for (int i = 0; i < procedure.getQmsActors().size(); i++) {
			QmsActor actor = procedure.getQmsActors().get(i);
			if(actor.isSpread()){
				return false;
			}
		}
		return true;
	}

}
