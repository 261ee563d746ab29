/*
 * Places the notice entry one width left of pD.x at pD.y, seven widths wide and one height tall. A
 * width of 10 gives x = pD.x - 10 and a width of 280 / 4 = 70.
 */
package com.briraria.qmsbuilder.module.qms.mainmodel;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainfigure.FigurePoint;

import org.eclipse.draw2d.geometry.Rectangle;

public class NoticeModel extends AbstractParentModel {
	public NoticeModel(QMSBuilderItemNode node) {
		super(node);
		this.constraints = new Rectangle(FigurePoint.pD.x - FigurePoint.width, FigurePoint.pD.y,
				FigurePoint.width * 28 / 4, FigurePoint.higth);
	}
}
