/*
 * Lists failure messages for a process chart in a resizable modal dialog with a three-column table
 * of type, activity name and content. setFailedMessage must be called before the dialog area is
 * created, because the table gets its input only once, in createTableViewer. The inner content
 * provider turns the set into rows and any other input into an empty table, and the label provider
 * maps each column index to one field of a message item. The dialog opens centred on the mouse
 * cursor and offers only an OK button.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.FailMessageItem;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class WfProcedureFailMessageDialog extends CommDialog {
	private Table table;
	/**
	 * Read only when the table is built; setting it after the dialog opens does not change the
	 * rows shown.
	 */
	private Set<FailMessageItem> failedMessage;
	private TableViewer tableViewer;

	public WfProcedureFailMessageDialog(Shell parentShell) {
		super(parentShell);
		// Replaces the inherited style so the window is application-modal, has a title bar and can
		// be resized.
		setShellStyle(SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("流程图问题");
		shell.setSize(new Point(600, 300));

		Point location = Display.getCurrent().getCursorLocation();

		// Centres the window on the cursor using the size set just above: a cursor at 1000,500
		// with the 600x300 size puts the top-left corner at 700,350.
		shell.setLocation(location.x - shell.getSize().x / 2, location.y - shell.getSize().y / 2);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setLayout(new GridLayout());

		createTableViewer(composite);

		return composite;
	}

	private void createTableViewer(Composite composite) {
		tableViewer = new TableViewer(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		table = tableViewer.getTable();
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);
		GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true);
		table.setLayoutData(gd_table);

		String[] colNames = new String[] { "类型", "活动名称", "内容" };
		// TableLayout shares the table width by these weights, so the columns get 10/90, 30/90 and
		// 50/90 of it; 600 pixels would give roughly 67, 200 and 333.
		int[] colWeight = new int[] { 10, 30, 50 };
		TableColumn[] tCol = new TableColumn[colNames.length];

		for (int i = 0; i < tCol.length; i++) {
			tCol[i] = new TableColumn(table, SWT.NONE);
			tLayout.addColumnData(new ColumnWeightData(colWeight[i]));
			tCol[i].setText(colNames[i]);
		}
		tableViewer.setContentProvider(new InnerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProvider());

		// A null or non-Set input is handled by InnerContentProvider, which then returns no rows.
		tableViewer.setInput(failedMessage);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The only button, created as the default button, so pressing Enter closes the dialog.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
	}

	public void setFailedMessage(Set<FailMessageItem> failedMessage) {
		this.failedMessage = failedMessage;
	}

	static class TableViewerLabelProvider extends TableViewerLabelProviderAdaptor {

		@Override
		public String getColumnText(Object element, int col) {
			// Column 0 shows the failure type's type text, column 1 the item name and column 2 its
			// content.
			if (element instanceof FailMessageItem) {
				FailMessageItem item = (FailMessageItem) element;
				if (col == 0) {
					return item.getFailType().getType();
				} else if (col == 1) {
					String value = item.getName();
					return value;
				} else if (col == 2) {
					return item.getContent();
				}
			}
			// Any other element or column index gets an empty cell instead of null.
			return "";
		}

	}

	static class InnerContentProvider implements IStructuredContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// Row order follows the set's iteration order, so a hash-based set shows the messages
			// in no fixed order.
			if (inputElement instanceof Set) {
				Set failedMessage = (Set) inputElement;
				return failedMessage.toArray();
			} else
				return new Object[0];
		}

		@Override
		public void dispose() {

		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

		}

	}

}
