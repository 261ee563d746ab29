/*
 * GEF edit part for the whole procedure. Its children are the procedure's actors, in list order.
 * The actors' lane figures are laid out in one horizontal row inside a 10-pixel margin. The flow
 * layout policy handles inserting new actors.
 */
package com.briraria.app.xflow.workflow.designer.part;

import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.workflow.designer.policy.ProcedureLayoutEditPolicy;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * 流程：参与者的泳道从左到右排开，等高。
 */
public class WfProcedurePart extends AbstractGraphicalEditPart {

    protected IFigure createFigure() {
        Figure figure = new Figure();
        FlowLayout layout = new FlowLayout(true);
        layout.setMajorSpacing(0);
        layout.setMinorSpacing(0);
        // Zero spacing makes adjacent lanes touch. Stretching the minor axis gives every lane in
        // the row the height of the tallest one.
        layout.setStretchMinorAxis(true);
        figure.setLayoutManager(layout);
        figure.setBorder(new MarginBorder(10));
        return figure;
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ProcedureLayoutEditPolicy());
    }

    @SuppressWarnings("rawtypes")
    protected List getModelChildren() {
        // Lane order on screen is the order of the procedure's actor list, which
        // CreateActorCommand keeps in step with each actor's idx.
        return ((WfProcedure) getModel()).getQmsActors();
    }
}
