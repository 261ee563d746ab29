/*
 * Turns a WorkLog into the text of four table cells. Any other element, or any column index
 * outside 0 to 3, gives an empty string rather than an exception.
 */
package com.briraria.app.xflow.qms.base.provider;

import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

/**
 * 系统日志表格：操作、操作人、日期、时间
 */
public class WorkLogLabelProvider extends TableViewerLabelProviderAdaptor {

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Elements that are not WorkLog show blank cells instead of failing on the cast.
		if (!(element instanceof WorkLog)) {
			return "";
		}
		WorkLog log = (WorkLog) element;
		switch (columnIndex) {
		case 0:
			return log.getActionDescription();
		case 1:
			return log.getUserName();
		case 2:
			return log.getLogDate();
		case 3:
			return log.getLogTime();
		default:
			return "";
		}
	}
}
