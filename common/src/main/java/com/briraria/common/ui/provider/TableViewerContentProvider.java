/*
 * Supplies the rows of a JFace structured viewer from its input. A collection is copied into a new
 * array, and an object array is handed back as it is.
 */
package com.briraria.common.ui.provider;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 表格内容：输入为集合或数组，其他输入（含null）为空表
 */
public class TableViewerContentProvider implements IStructuredContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		if (inputElement instanceof Object[]) {
			// The input array itself is returned, not a copy.
			return (Object[]) inputElement;
		}
		// Any other input, null included, gives an empty table instead of an error.
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
