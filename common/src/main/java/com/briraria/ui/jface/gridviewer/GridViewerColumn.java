/*
 * Viewer column backed by a new GridColumn on the viewer's grid.
 */
package com.briraria.ui.jface.gridviewer;

import com.briraria.ui.widgets.grid.GridColumn;

import org.eclipse.jface.viewers.ViewerColumn;

/**
 * GridTableViewer 的列：新建一个 GridColumn
 */
public class GridViewerColumn extends ViewerColumn {

	private final GridColumn column;

	public GridViewerColumn(GridTableViewer viewer, int style) {
		this(viewer, new GridColumn(viewer.getGrid(), style));
	}

	/**
	 * The private constructor lets one GridColumn instance go both to the superclass and to the
	 * field, which the public constructor could not do before calling super.
	 */
	private GridViewerColumn(GridTableViewer viewer, GridColumn column) {
		super(viewer, column);
		this.column = column;
	}

	public GridColumn getColumn() {
		return column;
	}
}
