/*
 * XY layout policy for a lane's activities. It creates new activities at the drop rectangle. It
 * moves, resizes and re-parents activities through one move command. It declines to be the target
 * for new actors so that the enclosing procedure can handle them.
 */
package com.briraria.app.xflow.workflow.designer.policy;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.workflow.designer.command.CreateActivityCommand;
import com.briraria.app.xflow.workflow.designer.command.MoveActivityCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * 泳道中的活动按坐标摆放：新建、移动、改变大小，以及从别的泳道移入。新建参与者的请求交给流程。
 */
public class ActorLayoutEditPolicy extends XYLayoutEditPolicy {

    public EditPart getTargetEditPart(Request request) {
        // No target is offered for a new actor, so GEF keeps searching the parent figures and
        // reaches the procedure part's flow policy.
        if (REQ_CREATE.equals(request.getType())
                && ((CreateRequest) request).getNewObjectType() == QmsActor.class) {
            return null;
        }
        return super.getTargetEditPart(request);
    }

    protected Command getCreateCommand(CreateRequest request) {
        // Only activity creations are accepted here; any other palette object gets no command.
        if (request.getNewObjectType() != QmsActivity.class) {
            return null;
        }
        return new CreateActivityCommand(getActor(), (QmsActivity) request.getNewObject(),
                (Rectangle) getConstraintFor(request));
    }

    /**
     * A move or resize inside the lane uses the same command as a drop from another lane.
     * MoveActivityCommand changes the lane only when the target actor differs.
     */
    protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
        return createAddCommand(child, constraint);
    }

    protected Command createAddCommand(EditPart child, Object constraint) {
        // Children that are not activities cannot be dropped into a lane.
        if (!(child.getModel() instanceof QmsActivity)) {
            return null;
        }
        return new MoveActivityCommand((QmsActivity) child.getModel(), getActor(), (Rectangle) constraint);
    }

    private QmsActor getActor() {
        return (QmsActor) getHost().getModel();
    }
}
