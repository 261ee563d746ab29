/*
 * Draws the procedure entry of the main diagram as a filled polygon with a caption of several
 * lines. Both fillShape and outlineShape trace FigurePoint.pB, pC, pE, pD and back to pB, so the
 * two must keep the same point order. containsPoint tests against those same fixed coordinates
 * rather than against the figure's bounds. The caption is a Label placed by a ToolbarLayout after
 * two empty labels, and setText replaces its text.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ProcedureFigure extends Shape {
	private Label nameLabel;
	/**
	 * Created lazily on the first fill and then shared by every ProcedureFigure, so all instances
	 * paint with the same color object.
	 */
	private static Color fillColor;
	private static Color outlineColor;

	public ProcedureFigure() {
		nameLabel = new Label();
		nameLabel.setFont(ManulFigure.NAME_FONT);
		nameLabel.setText("\n程序文件\n");
		// The two empty labels are added before nameLabel, so the layout places them ahead of the
		// caption.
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
		pList.addPoint(FigurePoint.pB);
		pList.addPoint(FigurePoint.pC);
		pList.addPoint(FigurePoint.pE);
		pList.addPoint(FigurePoint.pD);
		pList.addPoint(FigurePoint.pB);
		if (fillColor == null) {
			fillColor = new Color(Display.getCurrent(), 242, 252, 158);
		}
		graphics.setBackgroundColor(fillColor);
		graphics.fillPolygon(pList);
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pB);
		pList.addPoint(FigurePoint.pC);
		pList.addPoint(FigurePoint.pE);
		pList.addPoint(FigurePoint.pD);
		pList.addPoint(FigurePoint.pB);
		if (outlineColor == null) {
			outlineColor = new Color(null, 255, 255, 204);
		}
		graphics.setBackgroundColor(outlineColor);
		graphics.drawPolygon(pList);
	}

	public boolean containsPoint(int x, int y) {
		// A point passes only if it lies inside the box from pD.x to pE.x and from pB.y to pE.y.
		// The two checks below then reject points whose y falls between pB.y and the boundary that
		// y1Value or y2Value returns for x. The last test also rejects points lying exactly on the
		// top or bottom edge.
		if ((x >= FigurePoint.pD.x && x <= FigurePoint.pE.x) && (y >= FigurePoint.pB.y && y <= FigurePoint.pE.y)) {
			if (x > FigurePoint.pD.x && x < FigurePoint.pB.x) {
				if (y > FigurePoint.pB.y && y < FigurePoint.y1Value(x)) {
					return false;
				}

			}
			if (x > FigurePoint.pC.x && x < FigurePoint.pE.x) {
				if (y > FigurePoint.pB.y && y < FigurePoint.y2Value(x)) {
					return false;
				}
			}

			if (y > FigurePoint.pB.y && y < FigurePoint.pE.y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Puts each argument on its own line, so setText("A", "B") gives "A\nB\n". A null argument
	 * array or no arguments clears the caption, and a null element shows as the text null.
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
}
