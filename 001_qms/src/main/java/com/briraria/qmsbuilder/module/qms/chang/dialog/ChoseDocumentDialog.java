/*
 * A dialog that lets the user pick a document from a tree and returns it through getDoc.
 * createDialogArea roots the tree at a QMSNode. okPressed accepts the selection only when its
 * first element is a document node; otherwise it shows an error and keeps the dialog open.
 */
package com.briraria.qmsbuilder.module.qms.chang.dialog;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.changs.treenode.QMSNode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 选择文件对话框
 */
public class ChoseDocumentDialog extends CommDialog {
	
	/** 布局组件 */
	private Composite top;
	
	/**
	 * Stays null until OK succeeds on a document node, and keeps its last value if the dialog is
	 * cancelled.
	 */
	private Document doc;
	
	private TreeViewer tv;
	
	private BaseDocumentNode cnode;
	
	/**
	 * 构造函数
	 */
	public ChoseDocumentDialog(Shell parentShell) {
		super(parentShell);
		setStyle(1);
	}
	
	protected Control createDialogArea(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(gd);
		FillLayout layout = new FillLayout();
		layout.marginHeight = 4;
		layout.marginWidth = 4;
		top.setLayout(layout);
		Group group = new Group(top, SWT.NONE);
		group.setText("质量管理体系");
		// Reuses the outer FillLayout instead of a fresh one, so the tree also gets the 4-pixel
		// margins inside the group.
		group.setLayout(layout);
		
		tv = new TreeViewer(group, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL
				| SWT.V_SCROLL);
		tv.setContentProvider(new BaseWorkbenchContentProvider());
		tv.setLabelProvider(new WorkbenchLabelProvider());
		
		QMSNode qn = new QMSNode("");
		tv.setInput(qn);
		// Enables confirm on any selection change; the real check that a document was chosen
		// happens in okPressed.
		tv.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {
				if (btnConfirm != null) {
					btnConfirm.setEnabled(true);
				}
				
			}
		});
		return top;
	}
	
	@Override
	protected void okPressed() {
		ISelection selection = tv.getSelection();
		if (selection != null) {
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection iss = (IStructuredSelection) selection;
				Object firstElement = iss.getFirstElement();
				// An empty selection or any other node type shows the error and returns before
				// super.okPressed, so the dialog stays open for another choice.
				if (firstElement == null
						|| !(firstElement instanceof BaseDocumentNode)) {
					MessageDialog.openError(getShell(), "错误信息",
							"你未选择文件或选择的不是文件！");
					return;
				}
				cnode = (BaseDocumentNode) firstElement;
				doc = cnode.getDocument();
				
			}
		}
		
		// A selection that is not structured skips the check and closes with doc unchanged.
		super.okPressed();
	}
	
	public Document getDoc() {
		return doc;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("选择文件");
		newShell.setSize(400, 500);
	}
}
