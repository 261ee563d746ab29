/*
 * Gives a table label provider in which every column has no image and no text, so a subclass
 * overrides only the column text it needs. The LabelProvider base supplies listener and dispose
 * handling.
 */
package com.briraria.common.ui.provider;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 表格标签适配器：子类只需覆盖getColumnText
 */
public class TableViewerLabelProviderAdaptor extends LabelProvider implements ITableLabelProvider {

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		return null;
	}
}
