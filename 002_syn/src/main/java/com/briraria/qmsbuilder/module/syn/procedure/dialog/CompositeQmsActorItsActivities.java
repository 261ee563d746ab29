/*
 * Shows the activities of one QmsActor in a two-column table, an index and a name, with
 * click-to-sort headers. The table's input is the actor's activity list as given at construction.
 * Each column's listener swaps in a new QmsActivitySorter on every header click.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.qmsbuilder.module.syn.sorter.QmsActivitySorter;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class CompositeQmsActorItsActivities extends Composite{

	private QmsActor qmsActor;
	
	private TableViewer tv;
	private Table table;
	
	
	public CompositeQmsActorItsActivities(Composite parent, int style,QmsActor qmsActor) {
		super(parent, style);
		this.qmsActor=qmsActor;
		this.setLayout(new FillLayout());
		createComp();
		initialize();
	}


	private void createComp() {
		Composite c=new Composite(this,SWT.NONE);
		c.setLayout(new FillLayout());
		String[] colName={"序号","活动名称"};
		int[] colWidth={1,5};
		tv=NewWidgets.createTableViewer(c, colName, colWidth, true);
		table=tv.getTable();
		tv.setContentProvider(new TableViewerContentProvider());
		tv.setLabelProvider(new TableViewerLabelProvider());
		tv.setInput(qmsActor.getQmsActivities());
		this.addSorter(colName);
	}
	
	private void initialize() {
		
	}
	
	private void addSorter(final String[] colName) {
		
		TableColumn[] cols=table.getColumns();
		
		final int lc=cols.length;
		// Each column gets its own listener holding its own sort direction, so clicking another
		// column does not reuse the previous column's direction flag.
		for (int i = 0; i < lc; i++) {
			final String strColName=colName[i];
			cols[i] = cols[i];
			
			final TableColumn tc=cols[i];
			cols[i].addSelectionListener(new SelectionListener() {
				private boolean sorttype = false;

				public void widgetSelected(SelectionEvent e) {
					// All headers are reset to their plain names first, so only the clicked column
					// shows an arrow.
					for (int j = 0; j < lc; j++) {
						String strColName = colName[j];
						cols[j].setText(strColName);
					}
					// The arrow is drawn from the old flag and the flag is flipped before the
					// sorter is built: the first click shows ▲ and passes true, the second shows ▼
					// and passes false.
					if (sorttype) {
						tc.setText(strColName + "  ▼");
					} else if (sorttype == false) {
						tc.setText(strColName + "  ▲");
					}
					sorttype = !sorttype;
					tv.setSorter(new QmsActivitySorter(strColName, sorttype));
				}

				public void widgetDefaultSelected(SelectionEvent e) {
					return;
				}
			});
		}
	}
	
	
	
	static class TableViewerLabelProvider extends TableViewerLabelProviderAdaptor{
		public String getColumnText(Object element, int col) {
			QmsActivity o = (QmsActivity) element;
			// The index is shown one-based: an idx of 0 appears as 1, and a null idx leaves the
			// cell empty.
			if (col == 0 && o.getIdx()!=null )
				return ""+(o.getIdx()+1);
			if (col == 1) {
				// Types 0 and 5 show fixed labels instead of the activity's name.
				if(o.getType()==0)
					return "开始";
				if(o.getType()==5)
					return "结束";
				return o.getName();
			}
			return "";
		}
	}
}
