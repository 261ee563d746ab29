/*
 * Maps each model object to its edit part. Procedures get a WfProcedurePart and transitions get a
 * WfTransitionEditPart. Actors get the full or the inner part depending on their procedure.
 * Activities follow the kind of their lane's part, and any other model gets no part.
 */
package com.briraria.app.xflow.workflow.designer.part;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * 流程图的编辑部件工厂。内部流程（子流程，以及内部标记不是 "0"、"1" 的流程）的参与者和活动用 *Inner 部件，
 * 它们只有打开和删除的菜单。
 */
public class WfEditPartFactory implements EditPartFactory {

    public EditPart createEditPart(EditPart context, Object model) {
        EditPart part = null;
        if (model instanceof WfProcedure) {
            part = new WfProcedurePart();
        } else if (model instanceof QmsActor) {
            // An actor with no procedure counts as not inner and gets the full part.
            part = isInner(((QmsActor) model).getProcedure()) ? new WfActorPartInner() : new WfActorPart();
        } else if (model instanceof QmsActivity) {
            // Decided by the parent part, not the model: only an activity created under a
            // WfActorPart gets WfActivityPart.
            part = context instanceof WfActorPart ? new WfActivityPart() : new WfActivityPartInner();
        } else if (model instanceof WfTransition) {
            part = new WfTransitionEditPart();
        }
        if (part != null) {
            part.setModel(model);
        }
        return part;
    }

    private boolean isInner(WfProcedure procedure) {
        if (procedure == null) {
            return false;
        }
        String inner = procedure.isInnerProcedure();
        // Inner when the procedure is a child procedure, or when its flag is a non-null string
        // other than "0" or "1". For example, flag "2" is inner, while null or "1" is not.
        return procedure.isChildProcedure() || (inner != null && !inner.equals("0") && !inner.equals("1"));
    }
}
