/*
 * Draws the band D-E-G-F of the overview triangle, filled light green, with a title label centred
 * by a ToolbarLayout. The fill colour is created lazily and disposed when the figure is removed.
 * Hit testing accepts only the band's central rectangle.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import com.briraria.app.xflow.workflow.designer.color.ColorUtil;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class NoticeFigure extends org.eclipse.draw2d.Shape {

	private Label nameLabel;

	private Color fillColor;
	
	public NoticeFigure(){
		setBackgroundColor(ColorUtil.RED);
		nameLabel = new Label();
		nameLabel.setFont(ManulFigure.NAME_FONT);
		nameLabel.setText("\n工作须知\n");
		
		// Two empty spacer labels push the title down into the band.
		for (int i = 0; i < 2; i++) {
			Label l = new Label();
			add(l);
		}

		ToolbarLayout layout = new ToolbarLayout();
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		setLayoutManager(layout);
		nameLabel.setBackgroundColor(ColorUtil.GREEN);
		add(nameLabel);
		setOpaque(true);
	}
	
	@Override
	protected void fillShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pD);
		pList.addPoint(FigurePoint.pE);
		pList.addPoint(FigurePoint.pG);
		pList.addPoint(FigurePoint.pF);
		pList.addPoint(FigurePoint.pD);
		// Recreates the colour after removeNotify has disposed it, so the figure can be painted
		// again if it is re-added.
		if (fillColor == null || fillColor.isDisposed()) {
			fillColor = new Color(Display.getCurrent(),171, 239, 191);
		}
		graphics.setBackgroundColor(fillColor);
		graphics.fillPolygon(pList);
	}

	@Override
	public void removeNotify() {
		super.removeNotify();
		// Disposing here and nulling the field pairs with the lazy creation in fillShape, so each
		// added period owns at most one Color.
		if (fillColor != null) {
			fillColor.dispose();
			fillColor = null;
		}
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pD);
		pList.addPoint(FigurePoint.pE);
		pList.addPoint(FigurePoint.pG);
		pList.addPoint(FigurePoint.pF);
		pList.addPoint(FigurePoint.pD);
		// No colour is set, so the outline uses the graphics' current foreground colour.
		graphics.drawPolygon(pList);
	}

	@Override
	public boolean containsPoint(int x, int y) {
		boolean flag = false;
		// The outer test spans x 126..574 and y up to 484. The inner branches then send both
		// slanted wedges to false, whichever side of the edge the point is on.
		if(x>=FigurePoint.pF.x&&(x<=FigurePoint.pG.x||y>=FigurePoint.pD.y)&&y<=FigurePoint.pG.y){
			if(x>FigurePoint.pF.x&&x<FigurePoint.pD.x&&y>FigurePoint.pD.y&&y<FigurePoint.y1Value(x)){
				flag = false;
			}else if(x>FigurePoint.pE.x&&x<FigurePoint.pG.x&&y>FigurePoint.pD.y&&y<FigurePoint.y2Value(x)){
				flag = false;
			}else if(x>FigurePoint.pD.x&&x<FigurePoint.pE.x&&y>FigurePoint.pE.y&&y<FigurePoint.pG.y){
				flag = true;
			}else{
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Replaces the title text with the strings joined, each followed by a newline; null or no
	 * strings clear it.
	 */
	public void setText(String... strs) {
		String str = "";
		if(strs!=null && strs.length>0){
			for(String s:strs){
				str = str+s+"\n";
			}
		}
		this.nameLabel.setText(str);		
	}

}
