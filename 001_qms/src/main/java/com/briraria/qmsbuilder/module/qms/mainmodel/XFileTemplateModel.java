/*
 * Places the template entry one width left of pF.x at pF.y, 34/4 widths wide and one height tall.
 * The multiplication runs first, so a width of 10 gives 340 / 4 = 85, and a width of 3 gives 102 /
 * 4 = 25.
 */
package com.briraria.qmsbuilder.module.qms.mainmodel;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigurePoint;

import org.eclipse.draw2d.geometry.Rectangle;

public class XFileTemplateModel extends AbstractParentModel {
	public XFileTemplateModel(QMSBuilderItemNode node) {
		super(node);
		this.constraints = new Rectangle(FigurePoint.pF.x - FigurePoint.width,
				FigurePoint.pF.y, FigurePoint.width * 34 / 4, FigurePoint.higth);
	}
}
