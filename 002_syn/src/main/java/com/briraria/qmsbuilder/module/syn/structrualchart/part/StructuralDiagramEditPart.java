/*
 * Root controller for a StructuralDiagram. Its figure is a free-form layer laid out by
 * FreeformLayout, and it installs DiagramXYLayoutEditPolicy so charts can be moved, resized and
 * created. Its children are the diagram's StructuralChart set, and it rebuilds their edit parts
 * when the model reports a child added or removed.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.qmsbuilder.module.syn.structrualchart.figure.SingleBendpointConnectionRouter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.draw2d.ConnectionLayer;
import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.FreeformLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class StructuralDiagramEditPart extends AbstractGraphicalEditPart
	implements PropertyChangeListener{
    
    @Override
    public void activate() {
        if(!isActive()) {
            super.activate();
            ((StructuralDiagram)getModel()).addPropertyChangeListener(this);
        }
    }
    
    @Override
    public void deactivate() {
        if(isActive()) {
            super.deactivate();
            ((StructuralDiagram)getModel()).removePropertyChangeListener(this);
        }
    }

    @Override
    protected IFigure createFigure() {
        FreeformLayer f = new FreeformLayer();
        f.setLayoutManager(new FreeformLayout());
        // Building the figure also installs the router on the viewer's connection layer, so every
        // connection is routed by SingleBendpointConnectionRouter relative to this layer; getLayer
        // needs the part to be placed in a viewer that has a connection layer.
        ConnectionLayer connLayer = (ConnectionLayer)getLayer(LayerConstants.CONNECTION_LAYER);
        connLayer.setConnectionRouter(new SingleBendpointConnectionRouter(f));
        return f;
    }
    
    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new DiagramXYLayoutEditPolicy());
    }
    
    
    @Override
    protected List getModelChildren() {
        // The Set is copied into a list because GEF expects a List; the set's iteration order
        // fixes the child order, and a null set gives an empty list.
        List result = new ArrayList();
        
        Set<StructuralChart> children = ((StructuralDiagram)getModel()).getChildren();
        if(children!=null)
            result.addAll(children);
        
        return result;
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // The diagram fires these events under StructuralChart-prefixed names, so the strings must
        // match those exactly.
        if("StructuralChart.ChildAdded".equals(prop)||
               "StructuralChart.ChildRemoved".equals(prop)) {
            refreshChildren();
        }
    }
}
