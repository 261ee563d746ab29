/*
 * Shows the procedure model as a ProcedureFigure, whose polygon and hit test come from fixed
 * FigurePoint coordinates. createFigure adds a tooltip built from the model's node and a
 * mouse-motion listener. refreshVisuals places the figure with the rectangle fixed in
 * ProcedureModel.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import com.briraria.qmsbuilder.module.qms.mainfigure.FigureToolTip;
import com.briraria.qmsbuilder.module.qms.mainfigure.InnerFigureListener;
import com.briraria.qmsbuilder.module.qms.mainfigure.ProcedureFigure;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.ProcedureModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ProcedureEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		IFigure figure = new ProcedureFigure();
		createText((ProcedureFigure) figure);
		figure.addMouseMotionListener(new InnerFigureListener((Shape) figure));
		return figure;
	}

	private void createText(ProcedureFigure figure) {
		// The node must be a QMSProcedureNode, which MainModel supplies through
		// rootNode.getProcedureNode(); a node of another type would make this cast fail.
		QMSProcedureNode docNode = (QMSProcedureNode) ((AbstractParentModel) getModel())
				.getNode();
		
		figure.setToolTip(new FigureToolTip(figure, docNode));
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected void refreshVisuals() {
		// The parent lays out its children with an XYLayout, so this rectangle sets both the
		// position and the size of the figure.
		Rectangle constraints = ((ProcedureModel) getModel()).getConstraints();
		((AbstractGraphicalEditPart) getParent()).setLayoutConstraint(this,
				getFigure(), constraints);
	}
}
