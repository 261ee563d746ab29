/*
 * Places the procedure entry one width left of pB.x at pB.y, 22/4 widths wide and one height tall.
 * The multiplication runs before the truncating division, so a width of 3 gives 66 / 4 = 16.
 */
package com.briraria.qmsbuilder.module.qms.mainmodel;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigurePoint;

import org.eclipse.draw2d.geometry.Rectangle;

public class ProcedureModel extends AbstractParentModel {
	public ProcedureModel(QMSBuilderItemNode node) {
		super(node);
		this.constraints = new Rectangle(FigurePoint.pB.x - FigurePoint.width,
				FigurePoint.pB.y, FigurePoint.width * 22 / 4, FigurePoint.higth);
	}
}
