/*
 * Modal picker that shows the given templates as a tree under a GatherNode root and returns the
 * reference name of the chosen field. createDialogArea builds the tree, adds a selection listener
 * and loads the input, in that order, because the later steps use the viewer. On OK, the name is
 * taken from the selected XFileDefNode and the caller reads it with getName after open returns.
 */
package com.briraria.qmsbuilder.module.qms.xfile.relations;

import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.passsyn.xfile.XFileField;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.GatherNode;
import com.briraria.xfile.model.XfileTemplate;

import java.util.HashSet;
import java.util.Set;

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

public class XFileDialog extends CommDialog {

	private TreeViewer treeViewer;
	private String name;

	/**
	 * Starts empty. setTemplates must be called before open, because refresh reads this set while
	 * the dialog area is created.
	 */
	private Set<XfileTemplate> templates = new HashSet<XfileTemplate>();

	public void setTemplates(Set<XfileTemplate> templates) {
		this.templates = templates;
	}

	public String getName() {
		return name;
	}

	protected XFileDialog(Shell parentShell) {
		super(parentShell);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		setStyle(1);
		newShell.setSize(300, 400);
		newShell.setText("选择数据");
	}

	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);
		shell.setLayout(new GridLayout());
		createUI(shell);
		addListener();
		refresh();
		return shell;
	}

	/**
	 * Closes only when something is selected. If the selection is not an XFileDefNode, the dialog
	 * still returns OK but name stays null.
	 */
	protected void okPressed() {
		if (isValidInput()) {
			save();
			setReturnCode(OK);
			close();
		}
	}

	private void save() {
		IStructuredSelection s = (IStructuredSelection) treeViewer
				.getSelection();
		if (s.getFirstElement() instanceof XFileDefNode) {
			XFileDefNode node = (XFileDefNode) s.getFirstElement();
			XFileField def = node.getXFileField();
			// The reference name is what RelationsDialog appends to the expression.
			name = def.getRefName();
		}
	}

	private boolean isValidInput() {
		IStructuredSelection s = (IStructuredSelection) treeViewer
				.getSelection();
		if (s.getFirstElement() != null)
			return true;
		return false;
	}

	private void refresh() {
		treeViewer.setInput(new GatherNode("目标表单", templates));
	}

	private void addListener() {
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			public void selectionChanged(SelectionChangedEvent event) {
				// Any selection change enables confirm, even one that leaves nothing selected;
				// okPressed checks the selection again.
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
}
