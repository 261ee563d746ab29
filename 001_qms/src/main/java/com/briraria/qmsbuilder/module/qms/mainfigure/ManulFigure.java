/*
 * Draws the top section of the overview triangle: the polygon pA-pB-pC, filled pink and outlined
 * blue. Its labels are stacked by a ToolbarLayout. Hit testing follows the triangle's slanted
 * edges from FigurePoint, not the rectangular bounds. setText appends extra orange label lines,
 * and setNode holds the document node the figure stands for.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import com.briraria.qms.common.treenode.document.BaseDocumentNode;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * <p>Title: ManulFigure</p>
 * <p>本类中,不需要任何监听器和编辑策略.</p>
 */
public class ManulFigure extends Shape {
	
	private Label nameLabel = new Label();
	
	/** The name font of every figure in the overview */
	static final org.eclipse.swt.graphics.Font NAME_FONT = new org.eclipse.swt.graphics.Font(Display.getCurrent(),"宋体",14,SWT.NORMAL);
	
	private static final org.eclipse.swt.graphics.Font SUB_FONT = new org.eclipse.swt.graphics.Font(Display.getCurrent(),"宋体",12,SWT.NORMAL);
	
	private static final Color FILL_COLOR = new Color(Display.getCurrent(),251, 189, 183);
	
	private BaseDocumentNode node;
	
	/**
	 * <p>Title: ManulFigure</p>
	 * <p>Description:构造方法</p>
	 */
	public ManulFigure() {
		nameLabel.setFont(NAME_FONT);
		nameLabel.setText("\n管理手册\n");
		Label label2 = new Label();
		label2.setFont(SUB_FONT);
		label2.setTextAlignment(PositionConstants.TOP);
		label2.setText("(管理方针和目标)");
		Label label3 = new Label();
		label3.setFont(SUB_FONT);
		label3.setTextAlignment(PositionConstants.BOTTOM);
		label3.setText("(组织、职责与权限)");
		// Seven empty labels go first, so the ToolbarLayout stacks them above the title and pushes
		// the text down toward the wider part of the triangle.
		for (int i = 0; i < 7; i++) {
			Label l = new Label();
			add(l);
		}
		
		ToolbarLayout layout = new ToolbarLayout();
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		setLayoutManager(layout);
		add(nameLabel);
		add(label2);
		add(new Label());
		add(label3);
		add(new Label());
	}

	/**
	 * The polygon uses the fixed FigurePoint coordinates, not values derived from the figure's
	 * bounds. Repeating pA closes the outline explicitly.
	 */
	protected void fillShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pA);
		pList.addPoint(FigurePoint.pB);
		pList.addPoint(FigurePoint.pC);
		pList.addPoint(FigurePoint.pA);
		graphics.setBackgroundColor(FILL_COLOR);
		graphics.fillPolygon(pList);
	}

	protected void outlineShape(Graphics graphics) {
		PointList pList = new PointList();
		pList.addPoint(FigurePoint.pA);
		pList.addPoint(FigurePoint.pB);
		pList.addPoint(FigurePoint.pC);
		pList.addPoint(FigurePoint.pA);
		graphics.setForegroundColor(ColorConstants.blue);
		graphics.drawPolygon(pList);
	}

	/**
	 * Returns true only inside triangle ABC. The first test clips to its bounding box (x 238..462,
	 * y 100..292), and then each half is checked against its slanted edge.
	 */
	public boolean containsPoint(int x, int y) {
		boolean flag = false;
		if(y>=FigurePoint.pA.y&&x>=FigurePoint.pB.x&&x<=FigurePoint.pC.x&&y<=FigurePoint.pB.y){
			// Left half: the point must lie below line AB. For (300,250), y1Value(300) ≈ 185.7 and
			// 250 > 185.7, so the result is true; for (250,150), y1Value ≈ 271.4, so it is false.
			// Strict comparisons make points with x exactly 350 fall through to false.
			if(x>FigurePoint.pB.x&&x<FigurePoint.pA.x&&y<FigurePoint.pB.y&&y>FigurePoint.y1Value(x)){
				flag = true;
			}else if(x>FigurePoint.pA.x&&x<FigurePoint.pC.x&&y<FigurePoint.pB.y&&y>FigurePoint.y2Value(x)){
				flag = true;
			}else{
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Each call adds a new orange label under the existing ones, and every string is followed by a
	 * newline. A null or empty argument still adds a label with empty text.
	 */
	public void setText(String... strs) {
		String str = "";
		if(strs!=null && strs.length>0){
			for(String s:strs){
				str = str+s+"\n";
			}
		}
		Label lb = new Label();
		lb.setForegroundColor(ColorConstants.orange);
		lb.setText(str);
		add(lb);
	}

	public BaseDocumentNode getNode() {
		return node;
	}
	public void setNode(BaseDocumentNode node) {
		this.node = node;
	}
}
