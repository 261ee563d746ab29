/*
 * Flow layout policy for the row of lanes. A new actor is inserted before the lane under the
 * cursor, or appended when there is none. Adding or reordering existing lanes is refused.
 */
package com.briraria.app.xflow.workflow.designer.policy;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.command.CreateActorCommand;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * 流程中横排的泳道：新建的参与者插在鼠标所指的位置。
 */
public class ProcedureLayoutEditPolicy extends FlowLayoutEditPolicy {

    protected Command getCreateCommand(CreateRequest request) {
        if (request.getNewObjectType() != QmsActor.class) {
            return null;
        }
        EditPart reference = getInsertionReference(request);
        // When there is no reference (after the last lane), the index becomes -1. For example,
        // with three lanes, dropping before the second gives index 1, and dropping after the last
        // gives -1, which appends.
        int index = reference == null ? -1 : getHost().getChildren().indexOf(reference);
        return new CreateActorCommand((WfProcedure) getHost().getModel(),
                (QmsActor) request.getNewObject(), index);
    }

    /**
     * Returning null here and in createMoveChildCommand refuses both dropping and reordering
     * existing parts.
     */
    protected Command createAddCommand(EditPart child, EditPart after) {
        return null;
    }

    protected Command createMoveChildCommand(EditPart child, EditPart after) {
        return null;
    }
}
