package com.briraria.qmsbuilder.module.qms.xfile;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class XfileDragSourceListener implements DragSourceListener {
	private Table table;
	private TableItem[] items;
	public XfileDragSourceListener(Table table,TableItem[] items){
		this.table = table;
		this.items = items;
	}
	
	/**
	 * Drag data is the first-column text of the first selected row.
	 */
	public void dragSetData(DragSourceEvent event) {
		TableItem[] selection = table.getSelection();
		TableItem tableItem = selection[0];
		event.data = tableItem.getText();
	}

	public void dragStart(DragSourceEvent event) {
		TableItem[] selection = table.getSelection();
		// Records the dragged row in the shared array, so that array needs at least one slot.
		items[0] = selection[0];
		event.doit = true;
	}
	public void dragFinished(DragSourceEvent event) {
		// Ends the table drag even when no drop took it, so later tree drags are not taken for it.
		items[0] = null;
	}
}
