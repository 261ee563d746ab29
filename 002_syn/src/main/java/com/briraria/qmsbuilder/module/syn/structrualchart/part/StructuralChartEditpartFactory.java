/*
 * Maps each model object to a new edit part by its runtime type, then binds the model to that
 * part. The instanceof tests run in order, so the first matching type wins. Any other object,
 * including null, raises a RuntimeException whose message names the class, or the word null.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import com.briraria.app.xflow.qms.model.orgdiagram.ArrowConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.LineConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class StructuralChartEditpartFactory implements EditPartFactory {

	public EditPart createEditPart(EditPart context, Object model) {
		// The context part is not consulted; the choice depends only on the model's type.
		EditPart part =getPartForElement(model);
		part.setModel(model);
		return part;
	}
	
	private EditPart getPartForElement(Object modelElement){
		if(modelElement instanceof StructuralChart)
			return new StructuralChartEditPart();
		if(modelElement instanceof StructuralDiagram)
			return new StructuralDiagramEditPart();
		if(modelElement instanceof LineConnection)
			return new LineConnectionEditPart();
		if(modelElement instanceof ArrowConnection)
			return new ArrowConnectionEditPart();
		
		throw new RuntimeException("Can't create part for model element: "+
				((modelElement!=null)?modelElement.getClass().getName():"null"));
	}

}
