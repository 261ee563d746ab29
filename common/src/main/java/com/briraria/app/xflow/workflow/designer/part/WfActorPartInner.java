/*
 * GEF edit part for one lane in the diagram. It shows the actor's name and lists the actor's
 * activities as children. Their figures go into the lane's body and are placed by the actor layout
 * policy.
 */
package com.briraria.app.xflow.workflow.designer.part;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.workflow.designer.figure.ActorFigure;
import com.briraria.app.xflow.workflow.designer.policy.ActorLayoutEditPolicy;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * 内部流程中的参与者（泳道），承载其活动。
 */
public class WfActorPartInner extends AbstractGraphicalEditPart {

    protected IFigure createFigure() {
        return new ActorFigure();
    }

    /**
     * Child figures go into the body below the name label rather than into the lane figure itself,
     * so activity coordinates are relative to the body.
     */
    public IFigure getContentPane() {
        return ((ActorFigure) getFigure()).getBody();
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ActorLayoutEditPolicy());
    }

    @SuppressWarnings("rawtypes")
    protected List getModelChildren() {
        // Returns the actor's own activity list, so GEF creates one child part per activity in
        // list order.
        return getWfActor().getQmsActivities();
    }

    protected void refreshVisuals() {
        ((ActorFigure) getFigure()).setName(getWfActor().getName());
    }

    public QmsActor getWfActor() {
        return (QmsActor) getModel();
    }
}
