/*
 * Controls one StructuralChart node. It builds a StructuralChartNode figure labelled with the
 * chart's QMS element name and places it from the model's x, y, width and height. It keeps the
 * figure in sync by listening to the model's property events. All four anchor methods share one
 * lazily built chopbox anchor. An open request, such as a double-click, shows a dialog for
 * choosing the chart's element.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.qmsbuilder.module.syn.structrualchart.figure.StructuralChartNode;
import com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement.SelectQmsElementDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class StructuralChartEditPart extends AbstractGraphicalEditPart 
    implements PropertyChangeListener, NodeEditPart {
    
    /**
     * Built on first use and reused afterwards, so every connection ending at this node attaches
     * to the same anchor.
     */
    private ConnectionAnchor anchor;
    
    @Override
    public void activate() {
        // The guard keeps the model listener from being registered twice if activate is called
        // again.
        if(!isActive()) {
            super.activate();
            ((StructuralChart)getModel()).addPropertyChangeListener(this);
        }
    }
    
    @Override
    public void deactivate() {
        if(isActive()) {
            // Removing the listener stops the model from notifying an edit part that has left the
            // viewer.
            super.deactivate();
            ((StructuralChart)getModel()).removePropertyChangeListener(this);
        }
    }

    @Override
    protected IFigure createFigure() {
        // Starts with a whitespace label so the node keeps a visible width when the chart has no
        // element yet.
        StructuralChartNode chartfigure=new StructuralChartNode("         ");
        
        StructuralChart chart = (StructuralChart)getModel();
        QmsElement ele = chart.getQmsElement();
        if(ele!=null){
        	chartfigure.setText(ele.getName());
        }
        return chartfigure;
    }

    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new StructrualChartComponentEditPolicy());
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new StructrualChartNodeEditPolicy());
    }
    
    
    
    @Override
    protected void refreshVisuals() {
        StructuralChart chart = (StructuralChart)getModel();
    
        // The parent's layout uses this rectangle as the child's constraint; for example, x=10,
        // y=20, width=100 and height=50 place the figure at (10,20) with size 100x50.
        Rectangle bounds = new Rectangle(
                chart.getX(), chart.getY(),chart.getWidth(),
                chart.getHeight());
        
        ((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(),
                bounds);
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        // Property names are matched as literal strings and must equal the names the model fires;
        // any other event is ignored.
        String prop = evt.getPropertyName();
                
        if("StructuralChart.Location".equals(prop)
                ||"StructuralChart.Size".equals(prop)){
            refreshVisuals();
        } else if("StructuralChart.SourceConn".equals(prop))
            refreshSourceConnections();
        else if("StructuralChart.TargetConn".equals(prop))
            refreshTargetConnections();
       else if("StructuralChart.element".equals(prop))
            refreshText();
    }
    

     protected void refreshText() {
    	 StructuralChart chart = (StructuralChart)getModel();
    	 QmsElement ele = chart.getQmsElement();
         // A null element leaves the previous text in place, so clearing the element does not
         // blank the label.
         if(ele!=null){
        	 ((StructuralChartNode)getFigure()).setText(ele.getName());
         }
     }
    
    public ConnectionAnchor getSourceConnectionAnchor(org.eclipse.gef.ConnectionEditPart connection) {
        return getConnectionAnchor();
    }
    
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return getConnectionAnchor();
    }
    
    public ConnectionAnchor getTargetConnectionAnchor(org.eclipse.gef.ConnectionEditPart connection) {
        return getConnectionAnchor();
    }
    
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return getConnectionAnchor();
    }
    
    protected ConnectionAnchor getConnectionAnchor() {
        if(anchor==null) {
            // A ChopboxAnchor places connection ends on the figure's bounding box, along the line
            // toward the other end.
            anchor = new ChopboxAnchor(getFigure());
        }
        
        return anchor;
    }
    
    @Override
    protected List getModelSourceConnections(){
    	// GEF turns each model in this list into a source connection part through the edit part
    	// factory.
    	StructuralChart chart = (StructuralChart)getModel();
        return chart.getSourceConnections();
    }
    
    @Override
    protected List getModelTargetConnections(){
        StructuralChart chart = (StructuralChart)getModel();
        return chart.getTargetConnections();
    }
    
    // An open request on the chart opens the dialog for choosing its QMS element
    public void performRequest(Request req){
    		    // Only REQ_OPEN is handled here; every other request type goes to the default
    		    // handling.
    		    if(!RequestConstants.REQ_OPEN.equals(req.getType())){
    		    	super.performRequest(req);
    		    	return;
    		    }
    		    SelectQmsElementDialog dialog = new SelectQmsElementDialog(Display.getCurrent().getActiveShell(), (StructuralChart)getModel());
    		    int status = dialog.open();
    		    // Only an OK result triggers tableRefresh; cancelling the dialog changes nothing
    		    // here.
    		    if(status == Window.OK){
    		    	this.tableRefresh();
    		    }
    }
    
    public void tableRefresh(){
    }
     
     
}
