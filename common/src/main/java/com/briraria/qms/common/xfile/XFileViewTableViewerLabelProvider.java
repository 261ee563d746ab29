/*
 * Column texts for a template table.
 */
package com.briraria.qms.common.xfile;

import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.xfile.model.XfileTemplate;

/**
 * 表格表的列：编号、名称、修订号、描述；其后的列为空。
 */
public class XFileViewTableViewerLabelProvider extends TableViewerLabelProviderAdaptor {

	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not an XfileTemplate make this cast throw ClassCastException.
		XfileTemplate xf = (XfileTemplate) element;
		switch (columnIndex) {
		case 0:
			return xf.getNo1();
		case 1:
			return xf.getName();
		case 2:
			return xf.getSerial();
		case 3:
			return xf.getDescription();
		default:
			return "";
		}
	}
}
