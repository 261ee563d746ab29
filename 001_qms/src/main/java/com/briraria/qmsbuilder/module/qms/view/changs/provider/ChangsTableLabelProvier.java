/*
 * Supplies the cell text for a table of Changes rows. Columns 0 to 5 show serial number, title,
 * publish date, user name, status and priority.
 */
package com.briraria.qmsbuilder.module.qms.view.changs.provider;

import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

/**
 * 功能:TableViewer的标签刷新器
 */
public class ChangsTableLabelProvier extends TableViewerLabelProviderAdaptor {

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if(element == null || !(element instanceof Changes))
			return "";
		Changes dr = (Changes) element;
		
		String result = "";
		switch(columnIndex){
			case 0:
				result = dr.getSerialNumber();
				break;
			case 1:
				result = dr.getTitle();
				break;
			case 2:
				result = dr.getPubDate();
				break;
			case 3:
				result = dr.getUserName();
				break;
			case 4:
				result = dr.getStatus();
				break;
			case 5:
				result = dr.getPriority();
				break;
		}
			
		// A column index outside 0 to 5, or a getter that returns null, gives an empty string. The
		// table therefore never receives null.
		if(result == null )result="";
		
		return result;
	}
}
