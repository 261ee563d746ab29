/*
 * Shows the notice model as a NoticeFigure, with a tooltip built from the model's node and a
 * mouse-motion listener attached at creation. refreshVisuals hands the model's fixed rectangle to
 * the parent part as the figure's layout constraint.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigureToolTip;
import com.briraria.qmsbuilder.module.qms.mainfigure.InnerFigureListener;
import com.briraria.qmsbuilder.module.qms.mainfigure.NoticeFigure;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.NoticeModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class NoticeEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		IFigure figure = new NoticeFigure();
		createText((NoticeFigure) figure);
		figure.addMouseMotionListener(new InnerFigureListener((Shape) figure));
		return figure;
	}

	private void createText(NoticeFigure figure) {
		// Unlike the manual and procedure parts, this part uses the node as a plain
		// QMSBuilderItemNode, so no narrowing cast can fail here.
		QMSBuilderItemNode node = ((AbstractParentModel) getModel()).getNode();
		
		figure.setToolTip(new FigureToolTip(figure, node));

	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected void refreshVisuals() {
		// The cast relies on the factory pairing this part with a NoticeModel, which
		// getPartForElement does.
		Rectangle constraints = ((NoticeModel) getModel()).getConstraints();
		((AbstractGraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(), constraints);
	}
}
