/*
 * Offers a context action that switches the synergy procedure view between a procedure and an
 * expanded view built from the selected actor's child procedures. selectionChanged reads the actor
 * from the selected diagram part or tree node, sets the label and enablement, and records in wrap
 * which branch run takes. Expanding stores the current procedure through ProcedureUtil before
 * showing the expanded one, and collapsing shows that stored procedure again.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.part.WfActorPart;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.procedure.SynProcedureEditView;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.AbstractActorNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class ShowMainAndChildProcedureAction extends Action implements IObjectActionDelegate{
	
	private SynProcedureEditView targetPart;
	private QmsActor qmsActor;
	/**
	 * Set by selectionChanged: true makes run collapse, false makes it expand; it starts false.
	 */
	private boolean wrap = false;
	
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// The view comes from the current view part, not the part passed in, and must be a
		// SynProcedureEditView or the cast fails.
		this.targetPart = (SynProcedureEditView) SynProcedureViewUtil.getCurrentViewPart();
	}

	@Override
	public void run(IAction action) {
			run();
	}

	@Override
	public void run() {

		if(wrap){
			targetPart.setInput(ProcedureUtil.getRevertProcedure());
		}else{
			MessageDialog.openInformation(null, "提示信息", "\r\n流程图展开后将不可编辑，如果需要编辑流程图中各元素，请在折叠后选择相应操作。");
			// The procedure is stored before the expanded one replaces it in the view, so the
			// collapse branch has something to restore.
			ProcedureUtil.setRevertProcedure(qmsActor.getProcedure());
			ShowHandle handle = new ShowHandle(qmsActor);
				WfProcedure wp = handle.getSpreadProcedure();
				targetPart.setInput(wp);
			
		}
		
	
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
			// An expanded actor or the system actor of an expanded procedure offers collapse. If the
			// selection is neither part type, qmsActor keeps its previous value.
			if(qmsActor != null &&(qmsActor.isSpread() || (qmsActor.isSys() && qmsActor.getProcedure().isSpread()))){
				action.setText("折叠流程图");
				action.setEnabled(true);
				wrap = true;
			}else if(qmsActor != null){
				action.setText("展开流程图");
				// Expanding needs all three: no actor in this procedure is already expanded, the
				// actor reports canExpand, and its activities pass isAllChildWhole.
				if(isAllActorUnSpread(qmsActor.getProcedure())&& qmsActor.canExpand() && isAllChildWhole()){
					action.setEnabled(true);
				}else{
					action.setEnabled(false);
				}
				
				wrap = false;
			}
		}
	
	}
	
	private boolean isAllActorUnSpread(WfProcedure procedure) {
		for(int i=0;i<procedure.getQmsActors().size();i++){
			QmsActor o=(QmsActor) procedure.getQmsActors().get(i);
			if(o.isSpread()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false on a null activity, on any child procedure that is not perfect, or when no
	 * activity has one; activities [a with a perfect child, b without] give count 1 of 2 and true,
	 * while an empty list gives 0 == 0 and false.
	 */
	private boolean isAllChildWhole() {
		WfProcedure child;
		int count=0;
		for(QmsActivity o : qmsActor.getQmsActivities()){
			if(o != null){
			if(o.getWfProcedure() != null){
				child=o.getWfProcedure();
				if(!child.isPerfect()){
					return false;
				}
			}else{
				count++;
			}
			}else{
				return false;
			}
		}
		if(count == qmsActor.getQmsActivities().size()){
			return false;
		}
		return true;
	}

}
