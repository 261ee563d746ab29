package com.briraria.qmsbuilder.module.syn.structrualchart.command;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * 创建结点的命令
 */
public class StructuralChartCreateCommand extends Command {

	/** The diagram that contains a {@link StructuralChart} to create. */
	private StructuralDiagram parent;
	private StructuralChart newChart;
	private Rectangle bounds;

	public StructuralChartCreateCommand(StructuralChart newChart, StructuralDiagram parent,Rectangle bounds) {
		this.newChart = newChart;
		this.parent = parent;
		this.bounds=bounds;
	}

	/**
	 * Sets the location of the newly created {@link StructuralChart}, sets
	 * the size when the bounds give a positive one, and adds it to the diagram.
	 */
	public void execute() {
		newChart.setX(bounds.getLocation().x);
		newChart.setY(bounds.getLocation().y);
		Dimension size = bounds.getSize();
		// Only a positive width and height replace the chart's size. For example, bounds at
		// (10,20) with size 0x0 set only x=10 and y=20 and keep the existing size.
		if(size.width>0&&size.height>0){
			newChart.setWidth(bounds.getSize().width);
			newChart.setHeight(bounds.getSize().height);
		}
		// Position and size are set once here. Redo and undo only add and remove the same chart,
		// which keeps these values.
		redo();
	}

	/**
	 * Adds the new {@link StructuralChart} to the diagram.
	 */
	public void redo() {
		parent.addChild(newChart);
	}

	/**
	 * Removes the new element. This undoes the effect of
	 * {@link #execute()} and {@link #redo()}.
	 */
	public void undo() {
		// Removal leaves the chart's bounds untouched, so a redo puts it back in the same place.
		parent.removeChild(newChart);
	}
}
