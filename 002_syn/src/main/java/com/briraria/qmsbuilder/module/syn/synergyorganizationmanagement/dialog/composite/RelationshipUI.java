/*
 * Shows relationships as a two-column table of direction and name, backed by a Hashtable that maps
 * each name to its direction. The caller sets the table with setRelation and then calls
 * showRelation. That call turns the keys into the viewer's input and installs
 * RelationTableLabelProvider; until then the viewer has WorkLogLabelProvider and no input.
 * Clicking a column header marks it with an arrow and installs a WorkLogSorter for that column.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.base.provider.WorkLogLabelProvider;
import com.briraria.app.xflow.qms.base.sort.WorkLogSorter;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class RelationshipUI extends Composite {
	// A table with relationships
	private Table table;

	public static final String[] COL_NAMES = new String[] {
			"关联方向",
			"名称" };

	private TableViewer tableViewer;

    //是否从本内部门浏览
	private boolean isFromBen=false;	
	/**
	 * The Hashtable that contains the input list of TableViewer.
	 */
	private Hashtable<String, String> relation = null;
	
	private OrganizationManager manager = (OrganizationManager) ObjectFactory
	.getObject("organizationManager");
	/**
	 * The constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public RelationshipUI(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		SashForm sashForm = new SashForm(this, SWT.VERTICAL);
		createTableView(sashForm);
	}
	
	/**
	 * The constructor.
	 * 
	 * @param parent
	 * @param style
	 * @param isFromBen1
	 *       whether the own organization is left out of the list
	 */
	public RelationshipUI(Composite parent, int style,boolean isFromBen1) {
		super(parent, style);
		this.isFromBen=isFromBen1;
		setLayout(new FillLayout());
		SashForm sashForm = new SashForm(this, SWT.VERTICAL);
		createTableView(sashForm);
	}

	private void createTableView(SashForm sashForm) {
		// Create the table view.
		
		tableViewer = new TableViewer(sashForm, SWT.BORDER | SWT.FULL_SELECTION);
		table = tableViewer.getTable();
		TableLayout layout = new TableLayout();
		table.setLayout(layout);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		// Each column gets its own listener with its own sorttype, so sort direction is tracked
		// per column.
		final int lc = COL_NAMES.length;
		final TableColumn[] cols = new TableColumn[lc];
		for (int i = 0; i < lc; i++) {

			final String strColName = COL_NAMES[i];
			cols[i] = new TableColumn(table, SWT.NONE);
			cols[i].setText(strColName);
			final TableColumn tc = cols[i];
			cols[i].addSelectionListener(new SelectionListener() {
				private boolean sorttype = false;
				
				public void widgetSelected(SelectionEvent e) {
					// All headers are reset to their plain names first, so at most one header
					// shows an arrow.
					for (int j = 0; j < lc; j++) {
						final String strColName = COL_NAMES[j];
						cols[j].setText(strColName);
					}
					// Trace: sorttype starts false, so the first click shows ▲ and passes true to
					// the sorter. The next click shows ▼ and passes false.
					if (sorttype) {
						tc.setText(strColName + "  ▼");
					} else if (!sorttype) {
						tc.setText(strColName + "  ▲");
					}
					sorttype = !sorttype;

					tableViewer.setSorter(new WorkLogSorter(strColName,
							sorttype));

				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}

			});
			// Equal weights of 120 split the table width evenly between the two columns, and both
			// stay resizable.
			layout.addColumnData(new ColumnWeightData(120, true));

		}
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new WorkLogLabelProvider());

	}

	/**
	 * Gets the TableViewer list.
	 * 
	 * @return List<TableViewer>
	 */
	public List<TableViewer> getTableViewers() {
		List<TableViewer> tableViewers = new ArrayList<TableViewer>();
		tableViewers.add(tableViewer);
		return tableViewers;
	}

	/**
	 * Show relationship.
	 */
	public void showRelation() {
		// Without a Hashtable the table keeps its current content.
		if (relation == null) 
			return;
		
		// The own organization is looked up on every call, even when isFromBen is false and its
		// name goes unused.
		Organization org1=manager.getOrganizationOfOwnQmsElement();
		Enumeration<String> e = relation.keys();
		List<String> input = new ArrayList<String>();	
		// Rows follow the Hashtable's key order, which is unspecified, until a column sort is
		// chosen.
		while(e.hasMoreElements()){
			String str=e.nextElement();
			boolean nameBen=str.equals(org1.getName());
			// With isFromBen, the own organization's name is skipped; every other key becomes one
			// row.
			if (isFromBen) {
				if (!nameBen) {
					input.add(str);
				}
				continue;
			}
			input.add(str);
		}
		tableViewer.setContentProvider(new TableViewerContentProvider());
		// Replaces the label provider from createTableView, so column 0 shows the key's direction
		// and column 1 the key itself.
		tableViewer.setLabelProvider(new RelationTableLabelProvider(relation));
		tableViewer.setInput(input);
		tableViewer.refresh();
	}

	/**
	 * Gets the Hashtable that contains the input list of TableViewer.
	 * 
	 * @return Hashtable<String,String>
	 */
	public Hashtable<String, String> getRelation() {
		return relation;
	}

	/**
	 * Sets the Hashtable that contains the contents of TableViewer.
	 * 
	 * @param relation
	 */
	public void setRelation(Hashtable<String, String> relation) {
		this.relation = relation;
	}
}
