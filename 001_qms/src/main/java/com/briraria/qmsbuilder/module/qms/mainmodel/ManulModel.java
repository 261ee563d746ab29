/*
 * Places the manual entry in a rectangle roughly centered on pA.x, starting at pA.y, 7/2 widths
 * wide and 7/4 heights tall. The integer division truncates, so a width of 10 gives x = pA.x - 17
 * and a width of 35.
 */
package com.briraria.qmsbuilder.module.qms.mainmodel;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigurePoint;

import org.eclipse.draw2d.geometry.Rectangle;

public class ManulModel extends AbstractParentModel {
	public ManulModel(QMSBuilderItemNode node) {
		super(node);
		this.constraints = new Rectangle(FigurePoint.pA.x - FigurePoint.width * 7 / 4,
				FigurePoint.pA.y, FigurePoint.width * 7 / 2, FigurePoint.higth * 7 / 4);
	}
}
