/*
 * Lets the paragraph table edit its third column, the label, in place. The constructor registers
 * the column properties and a text cell editor for that column. setSelection records the table's
 * current selection, and canModify allows editing only in the row of the first selected element. A
 * changed label is written to the paragraph and passed to the listener's single-argument save.
 */
package com.briraria.qms.common.composite.paragraph;

import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.qms.common.composite.document.listener.ContentViewParagraphListener;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Item;

/**
 * 段落表格(序号、类型、标签)中直接修改已选中段落的标签，修改后经监听器保存
 */
public class ParagraphCellModifier implements ICellModifier {

	public static final String NAME = "name";

	private ContentViewParagraphListener listener;

	private ISelection selection;

	public ParagraphCellModifier(TableViewer tableViewer, ContentViewParagraphListener listener) {
		this.listener = listener;
		tableViewer.setColumnProperties(new String[] { "index", "type", NAME });
		tableViewer.setCellEditors(new CellEditor[] { null, null, new TextCellEditor(tableViewer.getTable()) });
	}

	public boolean canModify(Object element, String property) {
		// Editing is refused until setSelection has been given a structured selection, and it is
		// refused for every other column.
		return NAME.equals(property) && selection instanceof IStructuredSelection
				&& element.equals(((IStructuredSelection) selection).getFirstElement());
	}

	public Object getValue(Object element, String property) {
		String name = ((Paragraph) element).getName();
		return name == null ? "" : name;
	}

	public void modify(Object element, String property, Object value) {
		// JFace passes the table Item here rather than the model element, so the paragraph is
		// taken from the item's data.
		Paragraph paragraph = (Paragraph) ((Item) element).getData();
		// A null value or an unchanged label skips the save; a null name compares as empty text,
		// so confirming an empty cell on an unnamed paragraph saves nothing.
		if (value == null || value.equals(getValue(paragraph, property))) {
			return;
		}
		paragraph.setName((String) value);
		listener.save(paragraph);
	}

	public void setSelection(ISelection selection) {
		this.selection = selection;
	}
}
