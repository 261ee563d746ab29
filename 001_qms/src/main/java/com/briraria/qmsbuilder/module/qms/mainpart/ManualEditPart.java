/*
 * Shows the manual model as a ManulFigure. createFigure builds the figure, gives it a tooltip
 * built from the model's node and attaches a mouse-motion listener. refreshVisuals passes the
 * model's fixed rectangle to the parent as the layout constraint.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigureToolTip;
import com.briraria.qmsbuilder.module.qms.mainfigure.InnerFigureListener;
import com.briraria.qmsbuilder.module.qms.mainfigure.ManulFigure;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.ManulModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class ManualEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		IFigure figure = new ManulFigure();
		createTextFor((ManulFigure) figure);
		figure.addMouseMotionListener(new InnerFigureListener((Shape) figure));
		return figure;
	}

	private void createTextFor(ManulFigure figure) {
		// The model's node must be a BaseDocumentNode; any other node type makes this cast fail.
		BaseDocumentNode docNode = (BaseDocumentNode)((AbstractParentModel) getModel()).getNode();
		
		figure.setToolTip(new FigureToolTip(figure, docNode));
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected void refreshVisuals() {
		// This is the rectangle set in ManulModel's constructor. Under QmsMainEditPart, whose
		// figure uses an XYLayout, it fixes the figure's position and size.
		Rectangle constraints = ((ManulModel) getModel()).getConstraints();
		((AbstractGraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraints);
	}
}
