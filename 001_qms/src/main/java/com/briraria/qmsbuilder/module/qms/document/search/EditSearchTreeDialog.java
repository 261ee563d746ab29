/*
 * Lets the user pick a search scope from a tree rooted at a new SearchTopNode, using workbench
 * content and label providers. Any selection change enables the confirm button. OK with a
 * selection stores the first selected element if it is a QMSBuilderItemNode and closes with OK.
 * EditSearchDialog then reads that node through getTreeNode.
 */
package com.briraria.qmsbuilder.module.qms.document.search;

import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.document.search.treenode.SearchTopNode;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 体系文件树界面
 */
public class EditSearchTreeDialog extends CommDialog{
	private TreeViewer treeViewer;
	/**
	 * Stays null until OK is pressed with a QMSBuilderItemNode selected.
	 */
	private QMSBuilderItemNode treeNode;
	
	public QMSBuilderItemNode  getTreeNode(){
		return treeNode;
	}
	
	/**
	 * 构造函数
	 * @param parentShell
	 */
	protected EditSearchTreeDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);

		String tName = "体系文件树";
		
		newShell.setText(tName);

		newShell.setSize(300, 500);
		// JFace calls configureShell before it builds the button bar, so this style is already set
		// when the buttons are created.
		setStyle(1);
		
	}
	
	@Override
	protected void okPressed() {

		// With nothing selected, OK does nothing and the dialog stays open.
		if (isValidInput()) {
			save();
			
			setReturnCode(OK);
			close();
		}
	}
	
	/**
	 * 保存选择节点
	 */
	private void save(){
		IStructuredSelection s = (IStructuredSelection)treeViewer.getSelection();
		// A selected element of another type leaves treeNode unchanged while the dialog still
		// closes with OK.
		if (s.getFirstElement() instanceof QMSBuilderItemNode){
			treeNode =(QMSBuilderItemNode) s.getFirstElement();
		}
	}

	private boolean isValidInput() {
		IStructuredSelection s = (IStructuredSelection)treeViewer.getSelection();
		if (s.getFirstElement() != null){
			return true;
		}
		return false;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);
		
		shell.setLayout(new GridLayout());

		createUI(shell);
		addListener();
		
		refresh();
		return shell;
	}
	
	private void addListener() {
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Fires on every selection change, including a cleared selection, so isValidInput
				// still checks for a selection at OK time.
				btnConfirm.setEnabled(true);
			}

		});
	}
	
	private void createUI(Composite shell) {

		treeViewer = new TreeViewer(shell, SWT.BORDER);
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
	}
	
	private void refresh() {
		// Builds a new root node each time, so the tree is rebuilt from scratch rather than
		// reused.
		SearchTopNode treeTopNode = new SearchTopNode();
		treeViewer.setInput(treeTopNode);
		treeViewer.refresh();
	}
}
