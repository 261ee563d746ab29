/*
 * Dialog for picking one notice document: a package tree on the left and, on the right, a sorted
 * table of the documents in the selected package or at the root, fetched from the
 * QMSDocumentManager bean. Selecting a table row stores that document and enables the select
 * button. getDocument, called after OK, reloads the selected document from the manager by id and
 * returns the fresh object. The table also gets a context menu from
 * ActionGroupInformationDocument, whose current package follows the tree selection.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.qms.informationdocument.action.ActionGroupInformationDocument;
import com.briraria.qms.common.treenode.qmspackage.TreePackageNode;
import com.briraria.qms.common.treenode.qmspackage.TreeRootNode;
import com.briraria.qms.common.treenode.qmspackage.TreeTopNode;
import com.briraria.qmsbuilder.module.syn.sorter.SorterUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 
 * 选择须知文档
 *
 */
public class ChooseInformationDocumentsDialog extends CommDialog {
	

	/**
	 * 
	 * table viewer
	 * 
	 */
	private TableViewer tableViewer;

	/**
	 * 
	 * tree viewer
	 * 
	 */
	private TreeViewer treeViewer;
	
	/**
	 * 选择的文档
	 */
	private Document document;

	/**
	 * table viewer列名
	 * 
	 */
	private static final String[] COL_NAMES = {"文件编号", "文件名称" };

	/**
	 * Looked up by name from ObjectFactory when the dialog object is constructed, before any
	 * widget exists.
	 */
	private QMSDocumentManager qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	
	private ActionGroupInformationDocument actionGroup;
	/**
	 * 
	 * @param parentShell
	 */
	public ChooseInformationDocumentsDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("选择工作须知文件");
		shell.setSize(600, 400);
		setStyle(3);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		btnConfirm = createButton(parent, IDialogConstants.OK_ID, "选中", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
		// Stays disabled until a table row is selected.
		btnConfirm.setEnabled(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		createUI(composite);
		refresh();
		addListener();
		// Runs in the same createDialogArea pass as addListener, so actionGroup exists before the
		// user can select a tree node, and the tree listener relies on it.
		addActionGroup();
		addSorter();
		return composite;
	}
	/**
	 * add sorter
	 */
	private void addSorter(){
		SorterUtil.addColSortListenerToParagraphs(tableViewer);
	}	
	
	/**
	 * 
	 * add listener
	 * 
	 */
	private void addListener() {

		// table
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection select = (IStructuredSelection) tableViewer.getSelection();
				// An empty selection gives null here, which disables the buttons again.
				document = (Document) select.getFirstElement();
				changeButttons();
			}
			/**
			 * change the status of ok button and complete button
			 */
			private void changeButttons() {
				if(btnConfirm != null){
					btnConfirm.setEnabled(document != null);
				}
				// btnApply is checked for null because this dialog creates only the select and
				// cancel buttons.
				if(btnApply != null){
					btnApply.setEnabled(document != null);
				}

			}
		});

		// tree viewer，刷新tableviewer的内容
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {

				IStructuredSelection s = (IStructuredSelection) treeViewer.getSelection();
				
				// Only package and root nodes change the table; selecting any other node leaves
				// the previous list shown.
				if (s.getFirstElement() instanceof TreePackageNode) {
					TreePackageNode node = (TreePackageNode) s.getFirstElement();
					QmsPackage p = node.getQmsPackage();
					List<Document> documents = qdmanager.getDocumentsOfQmsPackage(p.getId(), 1);
					tableViewer.setInput(documents);
					tableViewer.refresh();
					// Keeps the menu actions pointed at the package being shown; the root case
					// passes null.
					actionGroup.setQmsPackage(p);
				}else if(s.getFirstElement() instanceof TreeRootNode){
					List<Document> documents = qdmanager.getDocumentsOfRoot(3);
					tableViewer.setInput(documents);
					tableViewer.refresh();
					actionGroup.setQmsPackage(null);
				}
			
			}
		});
	}
	
	/**
	 * 增加菜单
	 */
	private void addActionGroup(){
		actionGroup = new ActionGroupInformationDocument(tableViewer);
		List<OperationalListener> listeners = new ArrayList<OperationalListener>();
		listeners.add(tableModifyListener);
		actionGroup.setListeners(listeners);
		actionGroup.fillContextMenu(new MenuManager());
	}
	
	/**
	 * 
	 * 刷新
	 * 
	 */
	private void refresh() {
		treeViewer.setInput(new TreeTopNode(4));
	}

	/**
	 * 
	 * create ui composite
	 * 
	 */
	private void createUI(Composite composite) {

		composite.setLayout(new FillLayout());
		SashForm sashForm = new SashForm(composite, SWT.HORIZONTAL);
		createTreeView(sashForm);
		createTableView(sashForm);
	}

	/**
	 * 
	 * create tree viewer
	 * 
	 * @param sashForm
	 */
	private void createTreeView(SashForm sashForm) {
		
		treeViewer = new TreeViewer(sashForm, SWT.BORDER);
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
	}

	/**
	 * 
	 * create table viewer
	 * 
	 * @param sashForm
	 * 
	 */
	private void createTableView(SashForm sashForm) {
		tableViewer = NewWidgets.createTableViewer(sashForm, COL_NAMES, new int[] {10, 10}, true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProvider());
		// Rows are ordered by InformationDocumentTableViewerComparator; addSorter also attaches
		// column sort listeners through SorterUtil.
		tableViewer.setComparator(new InformationDocumentTableViewerComparator());
	}

	private static class TableViewerLabelProvider extends
			TableViewerLabelProviderAdaptor {

		public String getColumnText(Object element, int columnIndex) {
			Document o = (Document) element;
			String result = "";
			switch (columnIndex) {
			case 0:
				// Column 0 shows the serial and column 1 the name; any other index gets an empty
				// string.
				result = o.getSerial();
				break;
			case 1:
				result = o.getName();
				break;
			default:
				break;
			}
			return result;
		}
	}
	
	public Document getDocument() {
		// Replaces the table's row object with one loaded by id, so the caller gets freshly loaded
		// data; a row must have been selected first.
		this.document = (Document) qdmanager.get(new Document(), this.document.getId());
		return document;
	}
	public void setDocument(Document document) {
		this.document = document;
	}
}
