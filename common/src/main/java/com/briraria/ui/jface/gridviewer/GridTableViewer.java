/*
 * TableViewer that builds its own Grid in the parent and uses it as its table, so Grid must be a
 * Table subclass.
 */
package com.briraria.ui.jface.gridviewer;

import com.briraria.ui.widgets.grid.Grid;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * 表格控件 Grid 的查看器
 */
public class GridTableViewer extends TableViewer {

	public GridTableViewer(Composite parent, int style) {
		super(new Grid(parent, style));
	}

	public Grid getGrid() {
		return (Grid) getTable();
	}
}
