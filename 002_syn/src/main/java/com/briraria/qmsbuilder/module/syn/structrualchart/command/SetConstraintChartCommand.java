/*
 * A GEF command that moves or resizes a StructuralChart and can be undone. The constructor copies
 * the target bounds. canExecute accepts only move and resize requests. execute records the chart's
 * current bounds and then calls redo to apply the new ones, and undo writes the recorded bounds
 * back, so undo relies on execute having run first.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.command;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * 重定大小的命令
 */
public class SetConstraintChartCommand extends Command {

	private StructuralChart chart;
	private final ChangeBoundsRequest request;
	private final Rectangle newBounds;
	private Rectangle oldBounds;

	public SetConstraintChartCommand(StructuralChart chart, ChangeBoundsRequest req, Rectangle newBounds) {
		this.chart = chart;
		request = req;
		// The copy keeps later changes to the caller's rectangle from altering what redo applies.
		this.newBounds = newBounds.getCopy();
		setLabel("move / resize");
	}

	@Override
	public boolean canExecute() {
		Object type = request.getType();
		// Only the four move and resize request types pass, and any other request type returns
		// false.
		if (!(RequestConstants.REQ_MOVE.equals(type) || RequestConstants.REQ_MOVE_CHILDREN.equals(type)
				|| RequestConstants.REQ_RESIZE.equals(type) || RequestConstants.REQ_RESIZE_CHILDREN
					.equals(type))) {
			return false;
		}

		return true;
	}

	@Override
	public void execute() {
		// The bounds are captured at execute time rather than in the constructor, and redo never
		// overwrites them, so repeated undo and redo cycles keep the original position.
		oldBounds = new Rectangle(chart.getX(), chart.getY(), chart.getWidth(), chart.getHeight());
		redo();
	}

	@Override
	public void redo() {
		// For example, new bounds of (10,20,100,50) set height 50, width 100, x 10 and y 20.
		chart.setHeight(newBounds.getSize().height);
		chart.setWidth(newBounds.getSize().width);
		chart.setX(newBounds.getLocation().x);
		chart.setY(newBounds.getLocation().y);
	}

	@Override
	public void undo() {
		chart.setHeight(oldBounds.getSize().height);
		chart.setWidth(oldBounds.getSize().width);
		chart.setX(oldBounds.getLocation().x);
		chart.setY(oldBounds.getLocation().y);
	}
}
