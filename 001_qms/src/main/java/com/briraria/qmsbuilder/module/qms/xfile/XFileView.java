/*
 * A workbench view, split vertically into a template table on top and a TableTemplateDesignComp
 * preview below. createPartControl builds the parts in order: preview, table viewer with column
 * sorting and drag support, listeners, then the context-menu action group. setInput takes a tree
 * node, derives a template type for the action group, attaches the node to the table, and loads
 * rows from XFileTableData. Selecting a row updates the action group and the preview;
 * double-clicking a template opens it. The view registers itself with the XFileUtil singleton,
 * which delete actions use to reload it.
 */
package com.briraria.qmsbuilder.module.qms.xfile;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qms.common.xfile.XFileTableData;
import com.briraria.qms.common.xfile.XFileViewTableViewerLabelProvider;
import com.briraria.qmsbuilder.module.qms.xfile.action.OpenXFileAction;
import com.briraria.qmsbuilder.module.qms.xfile.action.XFileActionGroup;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.XfileSorter;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.XfileTemplateComparator;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTempUtil;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplate;

import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.part.ViewPart;

/**
 * 表格视图
 */
public class XFileView extends ViewPart implements IViewPage {
	private Table table;
	/**列的名字*/
	public static final String[] colName = {"编号","名称","修订号","描述","发布时间","编制人"};
	private Composite composite;
	private TableViewer tableViewer;
	private XFileActionGroup actionGroup;
	private XfileTemplate xt;
	/**
	 * Set to 1 for single-template and package nodes and to 2 for template-set nodes, then handed
	 * to the action group through setB.
	 */
	private int templateType = 0;//表格类型
	private SashForm sashForm;
	private TableTemplateDesignComp tableTemplateDesignComp ;
	/**
	 * Keeps the last node that matched one of the three node kinds. Any other input leaves the
	 * previous node in place.
	 */
	private QMSBuilderItemNode treeNode; //被选择中的treeNode
   
	public void createPartControl(Composite parent) {
		// The form dialogs opened from the overview diagram reach this view before any input.
		XFileUtil.getInstance().setFileView(this);
		sashForm = new SashForm(parent, SWT.VERTICAL);
		composite = new Composite(sashForm, SWT.NONE);
		composite.setLayout(new GridLayout());
		
		// The preview must exist before createTableViewer runs, because that method stores it as
		// viewer data under "tableTemplateDesignComp"; created later, null would be stored.
		tableTemplateDesignComp = new TableTemplateDesignComp(sashForm, SWT.NONE);
		sashForm.setWeights(new int[] { 1 , 1});
		// The table viewer is created before addListener and addActionGroup, because both
		// dereference tableViewer.
		createTableViewer();
		//工具条
		initializeToolBar();
		addListener();
		//右击菜单---系统菜单
		addActionGroup();
	}
	
	/**
	 * 右击菜单---系统菜单
	 */
	private void addActionGroup(){
		actionGroup = new XFileActionGroup(tableViewer);
		actionGroup.fillContextMenu(new MenuManager());
	}
	
	/**
	 * 监听
	 */
	private void addListener(){
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener(){

			// Holds the selected template, or null, for the preview.
			private XfileTemplate xfileTemplate;

			public void selectionChanged(SelectionChangedEvent event) {
				changeState(event);
			}
			
			private void changeState(SelectionChangedEvent event){
				StructuredSelection ss = (StructuredSelection)event.getSelection();
				// The action group receives the first selected element, which is null when the
				// selection is empty.
				actionGroup.changeState(ss.getFirstElement());
			
				//更改缩略图
				if(ss.getFirstElement() instanceof XfileTemplate){
					xfileTemplate = (XfileTemplate)ss.getFirstElement();
				}
				else{
					xfileTemplate =null;
				}
				// Empty or non-template selections pass null, which the preview turns into an
				// empty template and a cleared page.
				tableTemplateDesignComp.setInput(xfileTemplate);
			}
		});
		
		// This comparator orders rows until a column header is clicked; setSorter then installs an
		// XfileSorter in its place.
		tableViewer.setComparator(new XfileTemplateComparator());
		//双击
		tableViewer.addDoubleClickListener(new IDoubleClickListener(){
			public void doubleClick(DoubleClickEvent event) {
				StructuredSelection ss = (StructuredSelection)event.getSelection();
				if(ss.getFirstElement() instanceof XfileTemplate){
					new OpenXFileAction(tableViewer).run();
				}
			}
		});
	}
	
	/**
	 * 创建中间选单表格
	 */
	private void createTableViewer(){
		// Every column gets the same width value.
		int[] colWidth = {1,1,1,1,1,1};
		tableViewer = NewWidgets.createTableViewer(composite ,colName,colWidth,true);
		table = tableViewer.getTable();
		//初始化列
		final TableColumn[] cols = table.getColumns();
		final int lc = cols.length;
		// Columns are matched to colName by position. Each listener captures its own column and
		// header name.
		for (int i = 0; i < lc; i++) {
			final String strColName=colName[i];
			final TableColumn tc=cols[i];
			cols[i].addSelectionListener(new SelectionListener(){
				// Per-column toggle, starting false. First click: the header shows ▲ and
				// XfileSorter gets true. Second click: the header shows ▼ and the sorter gets
				// false, and so on alternately.
				private boolean sorttype=false;
				public void widgetSelected(SelectionEvent e) {
					// All headers are reset first, so only the clicked column carries an arrow.
					for (int j = 0; j < lc; j++) {
						String strColName=colName[j];
						cols[j].setText(strColName);
					}
					if(sorttype){
						tc.setText(strColName+"  ▼");
					}
					else if(!sorttype){
						tc.setText(strColName+"  ▲");
					}
					sorttype=!sorttype;
					tableViewer.setSorter(new XfileSorter(strColName,sorttype));
				}

				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}
		table.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL|GridData.GRAB_VERTICAL));
		
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new XFileViewTableViewerLabelProvider());
		//支持拖动
		this.addDragDropSupport(tableViewer);
		// Code holding only the viewer can reach the preview through this data key.
		tableViewer.setData("tableTemplateDesignComp",tableTemplateDesignComp);
	}
	
	
	private void addDragDropSupport(TableViewer tableViewer){
		// xfileTable is assigned only here. setInput dereferences it, so setInput works only after
		// createPartControl.
		xfileTable = tableViewer.getTable();
		int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
		DragSource source = new DragSource(xfileTable, operations);
		Transfer[] types = new Transfer[] {TextTransfer.getInstance()};
		source.setTransfer(types);
		// The item array comes from the XFileTempUtil singleton and is shared. The drag listener
		// writes the dragged row into its first slot.
		TableItem[] items = XFileTempUtil.getInstance().getTableItems();;
		source.addDragListener(new XfileDragSourceListener(xfileTable,items));
	}
	
	public void setFocus() {
	}

	public Control getControl() {
		return sashForm;
	}
	private Table xfileTable;

	public void setInput(Object input) {
		// Records the current node in XFileUtil. DelXFileAction reads it back to reload this view
		// after a delete.
		XFileUtil.getInstance().setFileView(this);
		XFileUtil.getInstance().setXfileTreeNode(input);
		
		// Package nodes get type 1, the same as single template nodes.
		if(input instanceof QMSXFileTemplateNode){
			templateType = 1;
			actionGroup.setB(templateType);
			treeNode =  (QMSXFileTemplateNode)input;
		}else if(input instanceof QMSXFileTemplateSetNode){
			templateType = 2;
			actionGroup.setB(templateType);
			treeNode =  (QMSXFileTemplateSetNode)input;
		}else if(input instanceof XFileTemplatePackageNode){  
			templateType = 1;
			actionGroup.setB(templateType);
			treeNode = (XFileTemplatePackageNode) input;
		}
		// The table carries the current tree node as its data.
		xfileTable.setData(treeNode);
		//Table装置
		XFileTableData xtd = new XFileTableData();
		// XFileTableData builds the row list from the same input node.
		List list = xtd.getInputList(input);
		//设置数据
		tableViewer.setInput(list);
		//刷新
		tableViewer.refresh();
	}
	
	
	/**
	 * Initialize the toolbar.
	 */
	private void initializeToolBar() {
		// Fetches the toolbar manager but adds nothing to it.
		getViewSite().getActionBars().getToolBarManager();
	}
	
	/**
	 * 取得表格视图器
	 * @return
	 */
	public TableViewer getTableViewer() {
		return tableViewer;
	}
}
