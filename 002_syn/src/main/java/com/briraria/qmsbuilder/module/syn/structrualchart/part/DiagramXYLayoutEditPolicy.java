/*
 * Supplies the GEF commands for the diagram's free-form layout. Moving or resizing a chart wraps
 * its StructuralChart model, the request and the new rectangle in a SetConstraintChartCommand.
 * Creating a chart wraps the request's new object, the host's StructuralDiagram and the computed
 * bounds in a StructuralChartCreateCommand.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.qmsbuilder.module.syn.structrualchart.command.SetConstraintChartCommand;
import com.briraria.qmsbuilder.module.syn.structrualchart.command.StructuralChartCreateCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

public class DiagramXYLayoutEditPolicy extends XYLayoutEditPolicy {

    @Override
    protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
            EditPart child, Object constraint) {
        // The cast assumes every child of this layout is a StructuralChart edit part; the
        // constraint is the Rectangle that XYLayoutEditPolicy computed from the request.
        return new SetConstraintChartCommand((StructuralChart)child.getModel(), 
                request, (Rectangle) constraint);
    }

    @Override
    protected Command createChangeConstraintCommand(EditPart child,
            Object constraint) {
        // The request-carrying overload above produces the move and resize commands, so this
        // two-argument form yields no command.
        return null;
    }
    
    @Override
    protected Command getCreateCommand(CreateRequest request) {
        
        // The new object comes from the request's creation factory and must be a StructuralChart,
        // and the host must be the diagram part; any other type throws ClassCastException.
        StructuralChartCreateCommand command = new StructuralChartCreateCommand(
                (StructuralChart)request.getNewObject(),
                (StructuralDiagram)getHost().getModel(),
                (Rectangle)getConstraintFor(request));
        
        return command;
    }

}
