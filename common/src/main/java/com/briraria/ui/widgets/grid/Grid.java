/*
 * Lets a column's cell renderer draw the text of that column's cells, while columns without one
 * keep the table's own drawing. One listener serves both events of each cell: on erase it turns
 * off the default text, and on paint it passes the cell bounds, text and selection state to the
 * renderer.
 */
package com.briraria.ui.widgets.grid;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 表格控件，在 SWT 的 Table 上实现：带单元格渲染器的列（GridColumn）由渲染器画出单元格文字。
 */
public class Grid extends Table {

	public Grid(Composite parent, int style) {
		super(parent, style);
		Listener paint = new Listener() {
			public void handleEvent(Event event) {
				// Guards getColumn, which throws for an index past the last column.
				if (event.index >= getColumnCount()) {
					return;
				}
				TableColumn column = getColumn(event.index);
				if (!(column instanceof GridColumn) || ((GridColumn) column).getCellRenderer() == null) {
					return;
				}
				if (event.type == SWT.EraseItem) {
					// 文字由渲染器画
					event.detail &= ~SWT.FOREGROUND;
				} else {
					TableItem item = (TableItem) event.item;
					((GridColumn) column).getCellRenderer().paint(event.gc, item.getBounds(event.index),
							item.getText(event.index), (event.detail & SWT.SELECTED) != 0);
				}
			}
		};
		addListener(SWT.EraseItem, paint);
		addListener(SWT.PaintItem, paint);
	}

	@Override
	protected void checkSubclass() {
	}
}
