/*
 * Shows a list of document nodes as a checkable two-column table and reports which of them the
 * user leaves checked. setNodes must be called before createControl, because the list is handed to
 * the table only while the control is built. After that, getNodes and canCpt read the check state
 * from the checkbox viewer created there. Every row starts checked, and each check change
 * recomputes page completeness, so the wizard can move on only while at least one document is
 * selected.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.document.dialog.provider.ChoseDocTableProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ChoseDocPage extends WizardPage {
	public static final String PAGE_NAME="选择文件";
	/**
	 * Input list for the table; while it is still null at createControl, the table is built with
	 * no rows.
	 */
	private List<BaseDocumentNode> nodes=null;
	private String[] colNames={"选择","文件名"};

	public ChoseDocPage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}
	private Composite top=null;
	private CheckboxTableViewer ctv;

	public void createControl(Composite parent) {
		top=new Composite(parent,SWT.NONE);
		top.setLayout(new FillLayout());
		TableViewer tv=new TableViewer(top,   SWT.MULTI 
										| SWT.CHECK | SWT.BORDER|SWT.FULL_SELECTION);
		Table table=tv.getTable();
		TableLayout tableLayout = new TableLayout();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayout(tableLayout);
		// One column per entry in colNames, each with weight 120, so the two columns share the
		// table width half and half.
		TableColumn cols[] = new TableColumn[colNames.length];
		for(int i = 0; i < colNames.length; i++)
		{
			cols[i] = new TableColumn(table, SWT.NONE);
			cols[i].setText(colNames[i]);
			tableLayout.addColumnData(new ColumnWeightData(120, true));
		}
		tv.setContentProvider(new TableViewerContentProvider());
		tv.setLabelProvider(new ChoseDocTableProvider());
		if (nodes!=null) {
			tv.setInput(nodes);
		}
		// Wraps the same SWT table as a checkbox viewer so checked rows can be read back as
		// elements; all rows start checked, so with any nodes present the page is complete at
		// once.
		ctv=new CheckboxTableViewer(tv.getTable());
		ctv.setAllChecked(true);
		initListener();
		setControl(top);
		setPageComplete(canCpt());
	}
	
	public List<BaseDocumentNode> getNodes() {
		// Copies the data of the checked rows into a new list in table order; an empty list means
		// nothing is checked.
		Object[] objs=ctv.getCheckedElements();
		List<BaseDocumentNode> result=new ArrayList<BaseDocumentNode>();
		BaseDocumentNode node=null;
		for (int i = 0; i < objs.length; i++) {
			node=(BaseDocumentNode)objs[i];
			result.add(node);
		}
		return result;
	}

	public void setNodes(List<BaseDocumentNode> nodes) {
		this.nodes = nodes;
	}
	
	private void initListener() {
		ctv.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				ChoseDocPage.this.setPageComplete(ChoseDocPage.this.canCpt());
			}
		});
	}
	
	/**
	 * True only when at least one row is checked; for example, unchecking the last checked row of
	 * three makes it false and blocks moving on.
	 */
	public boolean canCpt() {
		boolean result=false;
		Object[] objs=ctv.getCheckedElements();
		if (objs!=null&&objs.length>0) {
			result=true;
		}
		return result;
	}

}
