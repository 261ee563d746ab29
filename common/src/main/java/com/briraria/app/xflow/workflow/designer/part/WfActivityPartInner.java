/*
 * GEF edit part for one activity node. It builds an ActivityFigure from the activity's type and
 * installs the node policy that starts and finishes transition drags. It reports the activity's
 * outgoing and incoming transitions as connection models. On each refresh it shows the name,
 * replaced by fixed text for types 0 and 5, and writes the stored coordinates as the figure's XY
 * constraint in the parent lane.
 */
package com.briraria.app.xflow.workflow.designer.part;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.workflow.designer.figure.ActivityFigure;
import com.briraria.app.xflow.workflow.designer.policy.ActivityNodeEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * 内部流程中的活动，按其在泳道中的坐标摆放，由跳转连接。开始、结束活动显示固定的名称。
 */
public class WfActivityPartInner extends AbstractGraphicalEditPart implements NodeEditPart {

    protected IFigure createFigure() {
        return new ActivityFigure(getWfActivity().getType());
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new ActivityNodeEditPolicy());
    }

    @SuppressWarnings("rawtypes")
    protected List getModelSourceConnections() {
        // Copies the outgoing transitions into a new list, which GEF compares with its existing
        // connection parts when refreshing source connections.
        return new ArrayList<Object>(getWfActivity().getWfTransitionsBysource());
    }

    @SuppressWarnings("rawtypes")
    protected List getModelTargetConnections() {
        return new ArrayList<Object>(getWfActivity().getWfTransitionsBytarget());
    }

    protected void refreshVisuals() {
        QmsActivity activity = getWfActivity();
        String name = activity.getName();
        // For types 0 and 5 the activity's own name is ignored, so renaming a start or end
        // activity never shows on the diagram.
        if (Integer.valueOf(0).equals(activity.getType())) {
            name = "开始";
        } else if (Integer.valueOf(5).equals(activity.getType())) {
            name = "结束";
        }
        ((ActivityFigure) getFigure()).setText(name);
        // Stored sizes of 0 or less become -1, which XYLayout treats as "use the preferred size".
        // For example, a start activity saved at (40, 20) with width 0 and height 0 is laid out at
        // 40,20 and 60x36.
        Rectangle bounds = new Rectangle(activity.getX(), activity.getY(),
                activity.getWidth() > 0 ? activity.getWidth() : -1,
                activity.getHeight() > 0 ? activity.getHeight() : -1);
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), bounds);
    }

    /**
     * Every anchor is a chopbox on the figure. Lines therefore end where they cross the bounding
     * box on the way to the other end, for ovals as well.
     */
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }

    public QmsActivity getWfActivity() {
        return (QmsActivity) getModel();
    }
}
