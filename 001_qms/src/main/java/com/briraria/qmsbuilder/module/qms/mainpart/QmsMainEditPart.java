/*
 * Root edit part of the main diagram. Its figure uses an XYLayout, so each child's Rectangle
 * constraint places that child at a fixed position, and its model children come from MainModel.
 */
package com.briraria.qmsbuilder.module.qms.mainpart;

import com.briraria.qmsbuilder.module.qms.mainfigure.MainFigure;
import com.briraria.qmsbuilder.module.qms.mainmodel.MainModel;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class QmsMainEditPart extends AbstractGraphicalEditPart {

	@Override
	protected IFigure createFigure() {
		MainFigure figure = new MainFigure();
		XYLayout layout = new XYLayout();
		figure.setLayoutManager(layout);
		return figure;
	}

	@Override
	protected void createEditPolicies() {
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected List getModelChildren() {
		// Each call rebuilds the child models, so the children are new objects on every refresh.
		MainModel mainModel = (MainModel) getModel();
		return mainModel.getChildren();
	}
}
