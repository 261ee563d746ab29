/*
 * Draws the template entry of the main diagram as a polygon through FigurePoint.pF, pG, pI, pH and
 * back to pF, with a caption label placed by a ToolbarLayout after two empty labels. fillShape and
 * outlineShape trace the same point order. containsPoint, like the painting, works on those fixed
 * coordinates rather than on the figure's bounds. getFBound returns a shifted copy of the bounds.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import com.briraria.app.xflow.workflow.designer.color.ColorUtil;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class XfileTemplateFigure extends Shape {
	
	private Label nameLabel;

	/**
	 * Shared by all instances and rebuilt whenever it is missing or has been disposed, so a
	 * disposed color is never passed to the graphics.
	 */
	private static Color fillColor;

	public XfileTemplateFigure() {
		// fillShape sets its own background on the graphics, so this color does not decide the
		// polygon fill.
		this.setBackgroundColor(ColorUtil.RED);
		nameLabel = new Label();
		nameLabel.setFont(ManulFigure.NAME_FONT);
		nameLabel.setText("\n表格\n");
		for (int i = 0; i < 2; i++) {
			Label l = new Label();
			add(l);
		}
		ToolbarLayout layout = new ToolbarLayout();
		layout.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
		setLayoutManager(layout);
		add(nameLabel);
	}

	@Override
	protected void fillShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pF);
		pList.addPoint(FigurePoint.pG);
		pList.addPoint(FigurePoint.pI);
		pList.addPoint(FigurePoint.pH);
		pList.addPoint(FigurePoint.pF);
		if (fillColor == null || fillColor.isDisposed()) {
			fillColor = new Color(null, 217, 186, 224);
		}
		graphics.setBackgroundColor(fillColor);
		graphics.fillPolygon(pList);
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pF);
		pList.addPoint(FigurePoint.pG);
		pList.addPoint(FigurePoint.pI);
		pList.addPoint(FigurePoint.pH);
		pList.addPoint(FigurePoint.pF);
		// Draws with whatever foreground color the graphics already holds, because no outline
		// color is set here.
		graphics.drawPolygon(pList);
	}

	public boolean containsPoint(int x, int y) {
		// Only points strictly between pF.x and pG.x and strictly between pG.y and pI.y can reach
		// the true branch, and they must also pass this outer test; every other point returns
		// false.
		if ((x >= FigurePoint.pH.x && (x <= FigurePoint.pI.x || y >= FigurePoint.pF.y))
				&& y <= FigurePoint.pH.y) {
			if (x > FigurePoint.pH.x && x < FigurePoint.pF.x) {
				if (y > FigurePoint.pF.y && y < FigurePoint.y1Value(x)) {
					return false;
				}

			}
			if (x > FigurePoint.pG.x && x < FigurePoint.pI.x) {
				if (y > FigurePoint.pG.y && y < FigurePoint.y2Value(y)) {
					return false;
				}
			}

			if (x > FigurePoint.pF.x && x < FigurePoint.pG.x) {
				if (y > FigurePoint.pG.y && y < FigurePoint.pI.y) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Joins the parts as in the procedure figure: each part gets a trailing newline, and null or
	 * empty input clears the label.
	 */
	public void setText(String... strs) {
		String str = "";
		if (strs != null && strs.length > 0) {
			for (String s : strs) {
				str = str + s + "\n";
			}
		}
		nameLabel.setText(str);
	}
	
	/**
	 * Works on a copy, so the figure's own bounds stay unchanged. For example, bounds (10, 20,
	 * 100, 50) come back as (0, 50, 100, 50), with y taken from the height.
	 */
	public Rectangle getFBound() {
		Rectangle r = getBounds().getCopy();
		r.x = 0;
		r.y = r.height;
		return r;
	}

}
