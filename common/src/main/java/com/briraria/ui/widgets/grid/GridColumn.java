/*
 * Table column that can carry a cell renderer for its Grid; Grid looks the renderer up on every
 * paint, and setting it redraws the table so cells already shown pick it up at once.
 */
package com.briraria.ui.widgets.grid;

import com.briraria.ui.widgets.grid.renderer.FormatCellRenderer;

import org.eclipse.swt.widgets.TableColumn;

/**
 * 表格的列，可带单元格渲染器
 */
public class GridColumn extends TableColumn {

	private FormatCellRenderer cellRenderer;

	public GridColumn(Grid parent, int style) {
		super(parent, style);
	}

	public FormatCellRenderer getCellRenderer() {
		return cellRenderer;
	}

	public void setCellRenderer(FormatCellRenderer cellRenderer) {
		this.cellRenderer = cellRenderer;
		getParent().redraw();
	}

	@Override
	protected void checkSubclass() {
	}
}
