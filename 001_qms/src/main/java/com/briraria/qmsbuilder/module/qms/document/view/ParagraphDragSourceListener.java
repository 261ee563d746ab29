/*
 * Handles the drag side of moving a paragraph row within the table: a drag starts only when some
 * row is selected, and the data carried is the first selected row's text.
 */
package com.briraria.qmsbuilder.module.qms.document.view;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ParagraphDragSourceListener implements DragSourceListener {  
	private Table table;

    public ParagraphDragSourceListener(Table table) {  
        this.table = table;  
    }  
  
    @Override  
    public void dragFinished(DragSourceEvent event) {  
    }  
  
    /**
     * Reads only the first selected row; dragStart allowed the drag only with at least one row
     * selected.
     */
    public void dragSetData(DragSourceEvent event) {  
  
        TableItem[] selection = table.getSelection();  
        TableItem tableItem = selection[0];  
        event.data = tableItem.getText();  
    }  
  
    public void dragStart(DragSourceEvent event) {  
        event.doit = table.getSelectionCount() > 0;  
    }  
}
