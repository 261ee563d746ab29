/*
 * Orders table rows by the text that the viewer's label provider shows in one column, using a
 * collator for the Chinese locale. The order is ascending when sorttype is true. The column is
 * found at each comparison by matching header text, so headers that carry a trailing sort arrow
 * still match.
 */
package com.briraria.app.xflow.qms.base.sort;

import java.text.Collator;
import java.util.Locale;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 按列排序表格：比较标题以colName开头的那一列所显示的文字（中文按拼音），sorttype为真时升序
 */
public class WorkLogSorter extends ViewerSorter {

	private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

	private String colName;

	private boolean sorttype;

	public WorkLogSorter(String colName, boolean sorttype) {
		this.colName = colName;
		this.sorttype = sorttype;
	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2) {
		TableViewer tableViewer = (TableViewer) viewer;
		TableColumn[] columns = tableViewer.getTable().getColumns();
		int index = 0;
		// When no header starts with colName, the loop stops at the last column. For example, with
		// four headers and colName "X", index ends at 3 and rows sort by the time column.
		while (index < columns.length - 1 && !columns[index].getText().startsWith(colName)) {
			index++;
		}
		// The viewer's label provider must implement ITableLabelProvider, or this cast throws.
		ITableLabelProvider provider = (ITableLabelProvider) tableViewer.getLabelProvider();
		int result = COLLATOR.compare(text(provider, e1, index), text(provider, e2, index));
		// Negating the collator result reverses the order when sorttype is false.
		return sorttype ? result : -result;
	}

	private static String text(ITableLabelProvider provider, Object element, int index) {
		String text = provider.getColumnText(element, index);
		// Null cell text is compared as an empty string, so rows with no text sort together with
		// empty ones.
		return text == null ? "" : text;
	}
}
