/*
 * Supplies the cell text for a table of XfileTemplate rows, mapping column positions 0 to 3 onto
 * four of the template's properties.
 */
package com.briraria.qmsbuilder.module.qms.xfile.provider;

import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.xfile.model.XfileTemplate;

public class XFileTableViewerLabelProvider extends TableViewerLabelProviderAdaptor {

	public String getColumnText(Object element, int columnIndex) {
		XfileTemplate xf = (XfileTemplate) element;
		String result = "";
		switch (columnIndex) {
		case 0:
			result = xf.getNo1();
			break;
		case 1:
			result = xf.getName();
			break;
		case 2:
			result = xf.getSerial();
			break;
		case 3:
			result = xf.getDescription();
			break;
		// A column index past 3 leaves the result as the empty string; an element that is not an
		// XfileTemplate fails at the cast above.
		default:
			break;
		}
		return result;
	}

}
