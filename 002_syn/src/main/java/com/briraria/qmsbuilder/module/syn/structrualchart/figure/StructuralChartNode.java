package com.briraria.qmsbuilder.module.syn.structrualchart.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;

/**
 * 组织结构图中的一个方框，显示所选组织单元的名称
 */
public class StructuralChartNode extends Label {

	public StructuralChartNode(String text) {
		super(text);
		setBorder(new LineBorder(ColorConstants.black, 1));
		setOpaque(true);
		setBackgroundColor(ColorConstants.white);
	}
}
