package com.briraria.qmsbuilder.module.syn.structrualchart.part;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;

/**
 * 带箭头的连线，箭头指向目标方框
 */
public class ArrowConnectionEditPart extends ConnectionEditPart {

	protected IFigure createFigure() {
		PolylineConnection connection = (PolylineConnection) super.createFigure();
		connection.setTargetDecoration(new PolygonDecoration());
		return connection;
	}
}
