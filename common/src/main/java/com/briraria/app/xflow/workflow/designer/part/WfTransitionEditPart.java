/*
 * GEF connection part for one transition. The figure is a polyline with an arrowhead at the target
 * end and a label at its midpoint. Each refresh sets that label to the transition's accessible
 * text. The endpoint policy only gives selection handles, because the node policy refuses
 * reconnection.
 */
package com.briraria.app.xflow.workflow.designer.part;

import com.briraria.app.xflow.qms.model.WfTransition;

import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;

/**
 * 跳转：带箭头的连线，中间显示后置条件。
 */
public class WfTransitionEditPart extends AbstractConnectionEditPart {

    /**
     * Created together with the part and added to the connection figure, so refreshVisuals can
     * update it without looking it up.
     */
    private Label conditionLabel = new Label();

    protected IFigure createFigure() {
        PolylineConnection connection = new PolylineConnection();
        connection.setTargetDecoration(new PolygonDecoration());
        // MIDDLE places the label at the midpoint of the polyline, and it follows when either end
        // moves.
        connection.add(conditionLabel, new ConnectionLocator(connection, ConnectionLocator.MIDDLE));
        return connection;
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE, new ConnectionEndpointEditPolicy());
    }

    protected void refreshVisuals() {
        String accessible = getWfTransition().getAccessible();
        // A null accessible value shows as an empty label, not the text "null".
        conditionLabel.setText(accessible == null ? "" : accessible);
    }

    public WfTransition getWfTransition() {
        return (WfTransition) getModel();
    }
}
