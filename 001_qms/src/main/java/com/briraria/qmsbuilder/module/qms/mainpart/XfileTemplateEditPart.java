/*
 * Shows the template model as an XfileTemplateFigure. createFigure adds a tooltip built from the
 * model's node and a mouse-motion listener, and refreshVisuals hands the rectangle fixed in
 * XFileTemplateModel to the parent's layout. MainModel creates this model only when the root has a
 * template node, so this part can be absent from the diagram.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigureToolTip;
import com.briraria.qmsbuilder.module.qms.mainfigure.InnerFigureListener;
import com.briraria.qmsbuilder.module.qms.mainfigure.XfileTemplateFigure;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainmodel.XFileTemplateModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class XfileTemplateEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		IFigure figure = new XfileTemplateFigure();
		createText((XfileTemplateFigure) figure);
		figure.addMouseMotionListener(new InnerFigureListener((Shape) figure));
		return figure;
	}

	private void createText(XfileTemplateFigure figure) {
		// This node is the QMSXFileTemplateNode whose template list MainModel filled just before
		// it created the model.
		QMSBuilderItemNode docNode = ((AbstractParentModel) getModel()).getNode();
		figure.setToolTip(new FigureToolTip(figure, docNode));
	}

	@Override
	protected void createEditPolicies() {
	}

	@Override
	protected void refreshVisuals() {
		// Both the model cast and the parent cast depend on the factory's pairing and on the
		// parent being a graphical edit part.
		Rectangle constraints = ((XFileTemplateModel) getModel()).getConstraints();
		((AbstractGraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				constraints);
	}
}
