/*
 * Change request page. The upper table lists every stored Changes sorted by pubDate, and the lower
 * part shows the request picked in the table. "新建" clears the table selection and opens an empty
 * Changes in modify state below. After each operation below the table is reloaded, and the row for
 * the request still shown below is selected again.
 */
package com.briraria.qmsbuilder.module.qms.view.changs;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.common.ui.util.SorterUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.view.changs.provider.ChangsTableLabelProvier;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * 修改意见页：上面列出所存的修改意见（"新建"开始一条新的），下面是选中的那条
 */
public class ChangsViewComposite extends Composite {

	/**
	 * Column titles and widths are parallel arrays and must keep the same length.
	 */
	private static final String[] COLUMNS = { "编号", "标题", "发布日期", "发布人", "状态", "优先级" };

	private static final int[] WIDTHS = { 80, 200, 90, 80, 70, 60 };

	private CommonManager manager = (CommonManager) ObjectFactory.getObject("commonManager");

	private TableViewer tableViewer;

	private ChangsViewBottomComposite bottom;

	public ChangsViewComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		SashForm sashForm = new SashForm(this, SWT.VERTICAL);
		Composite up = new Composite(sashForm, SWT.NONE);
		up.setLayout(new GridLayout());
		Button buttonNew = new Button(up, SWT.PUSH);
		buttonNew.setText("新建");
		tableViewer = new TableViewer(up, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		Table table = tableViewer.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		for (int i = 0; i < COLUMNS.length; i++) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(COLUMNS[i]);
			column.setWidth(WIDTHS[i]);
		}
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setLabelProvider(new ChangsTableLabelProvier());
		bottom = new ChangsViewBottomComposite(sashForm, SWT.NONE);
		sashForm.setWeights(new int[] { 173, 396 });

		tableViewer.addSelectionChangedListener(
				e -> bottom.setInput(((IStructuredSelection) e.getSelection()).getFirstElement()));
		buttonNew.addListener(SWT.Selection, e -> {
			// Clears the table selection so no stored request looks selected while the new one is
			// edited.
			tableViewer.getTable().deselectAll();
			bottom.setInput(new Changes());
			// Starts in modify state at once, so the new request can be edited without pressing
			// modify.
			bottom.operate(ChangsViewBottomComposite.OPERATER_MODIFY, () -> null, false);
		});
		// 应用、接受、拒绝、删除之后
		bottom.addOperationalListener(this::refresh);
	}

	/** input为修改意见节点 */
	public void setInput(Object input) {
		// The input argument is not used; the page clears the lower part and reloads all change
		// requests.
		bottom.setInput(null);
		refresh();
	}

	/** 重新列出所存的修改意见，仍选中下方显示的那条（不再通知下方） */
	@SuppressWarnings("unchecked")
	private void refresh() {
		// The list is read again on every refresh, so rows reflect what was saved or deleted
		// below.
		List<Changes> list = SorterUtil.sortNoComparableObj(manager.getAll(Changes.class), new String[] { "pubDate" });
		tableViewer.setInput(list);
		ISelection shown = bottom.getSelection();
		if (shown instanceof IStructuredSelection) {
			// A request not in the list, such as a new one not yet saved, gives index -1 and no
			// row is selected.
			tableViewer.getTable().setSelection(list.indexOf(((IStructuredSelection) shown).getFirstElement()));
		}
	}
}
