/*
 * Displays an object's work log in a four-column table that sorts by whichever header is clicked,
 * and creates new entries for the current user. refresh and showData keep the caller's list itself
 * as the viewer input. getLogs returns that same list, and createWorkLog appends to it.
 * createWorkLog does not refresh the viewer, so a new entry appears only after the next refresh.
 */
package com.briraria.app.xflow.qms.base.composite;

import com.briraria.app.xflow.qms.base.provider.WorkLogLabelProvider;
import com.briraria.app.xflow.qms.base.sort.WorkLogSorter;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 系统日志页：列出对象的工作日志，点列标题排序
 */
public class WorkLogUI extends Composite {

	public static final String[] COL_NAMES = new String[] { "操作", "操作人", "日期", "时间" };

	private TableViewer tableViewer;

	/**
	 * Shared by the viewer input, getLogs and createWorkLog; refresh replaces it as a whole.
	 */
	private List<WorkLog> logs = new ArrayList<WorkLog>();

	public WorkLogUI(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		createTableView();
	}

	private void createTableView() {
		tableViewer = new TableViewer(this, SWT.BORDER | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// 第一次点击升序（▲），再点降序（▼）
		final TableColumn[] cols = new TableColumn[COL_NAMES.length];
		for (int i = 0; i < COL_NAMES.length; i++) {
			final String strColName = COL_NAMES[i];
			cols[i] = new TableColumn(table, SWT.NONE);
			cols[i].setText(strColName);
			final TableColumn tc = cols[i];
			cols[i].addSelectionListener(new SelectionAdapter() {
				// Each column's listener keeps its own toggle. The first click on a column gives
				// true, shown as ▲ and ascending in WorkLogSorter. Returning to a column after
				// clicking another continues from that column's last direction.
				private boolean sorttype = false;

				public void widgetSelected(SelectionEvent e) {
					// Resets every header first so only the clicked column carries an arrow.
					for (int j = 0; j < COL_NAMES.length; j++) {
						cols[j].setText(COL_NAMES[j]);
					}
					sorttype = !sorttype;
					tc.setText(strColName + (sorttype ? "  ▲" : "  ▼"));
					// A new sorter is set on each click. WorkLogSorter finds its column with
					// startsWith, which still matches the header after the arrow is appended.
					tableViewer.setSorter(new WorkLogSorter(strColName, sorttype));
				}
			});
			// The first column gets weight 200 and the other three 100 each, so it takes 200/500,
			// that is two fifths of the width.
			layout.addColumnData(new ColumnWeightData(i == 0 ? 200 : 100, true));
		}
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new WorkLogLabelProvider());
		tableViewer.setInput(logs);
	}

	/**
	 * 显示日志；此列表也是getLogs()返回、createWorkLog追加的列表（null时为新的空列表）
	 */
	public void refresh(List<WorkLog> logs) {
		// Null becomes a fresh list so createWorkLog can still append to it.
		this.logs = logs == null ? new ArrayList<WorkLog>() : logs;
		tableViewer.setInput(this.logs);
		tableViewer.refresh();
	}

	public void showData(List<WorkLog> logs) {
		refresh(logs);
	}

	public List<WorkLog> getLogs() {
		return logs;
	}

	/**
	 * 为当前用户追加一条日志：from为11时是"新建"，否则是"修改"
	 */
	public WorkLog createWorkLog(int from) {
		WorkLog log = new WorkLog();
		log.setActionDescription(from == 11 ? "新建" : "修改");
		log.setUserName(LoginManager.getCurrentUser());
		log.setLogDate(DateUtil.getDate());
		log.setLogTime(DateUtil.getTime());
		// The entry goes into the displayed list, but the viewer is not refreshed here; the caller
		// has to refresh it.
		logs.add(log);
		return log;
	}

	/**
	 * Builds a new one-element list on each call, holding the single shared viewer.
	 */
	public List<TableViewer> getTableViewers() {
		List<TableViewer> tableViewers = new ArrayList<TableViewer>();
		tableViewers.add(tableViewer);
		return tableViewers;
	}
}
