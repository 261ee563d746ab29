/*
 * Gives a draw2d Shape hover feedback: its outline widens to 3 pixels while the pointer is over
 * it. Only enter and exit are handled.
 */
package com.briraria.qmsbuilder.module.qms.mainfigure;

import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.Shape;

public class InnerFigureListener implements MouseMotionListener {

	private Shape shape ;
	
	public InnerFigureListener(Shape shape){
		this.shape = shape;
	}
	public void mouseDragged(MouseEvent me) {
		
	}

	public void mouseEntered(MouseEvent me) {
		shape.setLineWidth(3);
		shape.repaint();
	}

	public void mouseExited(MouseEvent me) {
		// Resets to width 1, not to whatever width the shape had before the pointer entered.
		shape.setLineWidth(1);
		shape.repaint();
	}

	public void mouseHover(MouseEvent me) {
	
	}

	public void mouseMoved(MouseEvent me) {
	
	}

}
