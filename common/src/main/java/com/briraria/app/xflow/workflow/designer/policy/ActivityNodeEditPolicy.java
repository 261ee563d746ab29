/*
 * Lets the user draw a transition from one activity to another. The same command object is built
 * on the source activity and completed on the target. Moving either end of an existing transition
 * is refused.
 */
package com.briraria.app.xflow.workflow.designer.policy;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.workflow.designer.command.CreateTransitionCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * 从一个活动到另一个活动画跳转。
 */
public class ActivityNodeEditPolicy extends GraphicalNodeEditPolicy {

    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        CreateTransitionCommand command = new CreateTransitionCommand(getActivity(),
                (WfTransition) request.getNewObject());
        // Stored as the start command so that, when the drag ends, the target activity's policy
        // gets this same instance back and fills in its target.
        request.setStartCommand(command);
        return command;
    }

    protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
        CreateTransitionCommand command = (CreateTransitionCommand) request.getStartCommand();
        // Reuses the start command, so CreateTransitionCommand.canExecute decides whether the
        // hovered activity is a valid end.
        command.setTarget(getActivity());
        return command;
    }

    /**
     * Returning null here and below refuses reconnecting either end of an existing transition.
     */
    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        return null;
    }

    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        return null;
    }

    private QmsActivity getActivity() {
        return (QmsActivity) getHost().getModel();
    }
}
