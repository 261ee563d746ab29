/*
 * Shows a paragraph's saved revisions in a four-column table that fills the composite. The
 * viewer's input is always this composite's own list field. showData and refresh replace that
 * field with a new copy of the caller's list. addQmsLog appends to the copy and refreshes the
 * viewer, so entries added here never reach the caller's list.
 */
package com.briraria.app.xflow.qms.base.composite;

import com.briraria.app.xflow.qms.model.QmsLog;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 段落的修改历史：每次保存的内容、修改人、日期、时间
 */
public class QMSLogUI extends Composite {

	private TableViewer tableViewer;

	/**
	 * Starts empty so the viewer already has input before any data is shown.
	 */
	private List<QmsLog> logs = new ArrayList<QmsLog>();

	public QMSLogUI(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		tableViewer = NewWidgets.createTableViewer(this, new String[] { "内容", "修改人", "日期", "时间" },
				new int[] { 60, 15, 15, 10 }, true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProviderAdaptor() {
			public String getColumnText(Object element, int columnIndex) {
				QmsLog log = (QmsLog) element;
				switch (columnIndex) {
				case 0:
					return log.getContent();
				case 1:
					return log.getUserName();
				case 2:
					return log.getLogDate();
				default:
					// Every index other than 0 to 2 lands here, so the fourth column shows the
					// time.
					return log.getLogTime();
				}
			}
		});
		tableViewer.setInput(logs);
	}

	/**
	 * 显示logs的副本，之后addQmsLog只加到显示中
	 */
	public void showData(List<QmsLog> logs) {
		// Null becomes an empty list, so addQmsLog can still append after showData(null).
		this.logs = logs == null ? new ArrayList<QmsLog>() : new ArrayList<QmsLog>(logs);
		tableViewer.setInput(this.logs);
	}

	public void refresh(List<QmsLog> logs) {
		showData(logs);
	}

	public void addQmsLog(QmsLog log) {
		logs.add(log);
		tableViewer.refresh();
	}
}
