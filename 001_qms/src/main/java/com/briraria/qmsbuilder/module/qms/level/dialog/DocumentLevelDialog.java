/*
 * Shows a dialog for defining document hierarchy levels. createDialogArea builds the hierarchy
 * widgets through DocumentLevelDialogComposite. It then wires them to DocumentLevelDialogOperation
 * together with the shared DocumentLevelDialogElement and the inherited tableModifyListener.
 * getHierarchies reads the result from the resource object.
 */
package com.briraria.qmsbuilder.module.qms.level.dialog;

import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.common.ui.dialog.CommDialog;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DocumentLevelDialog extends CommDialog {

	private Composite top = null;
	private DocumentLevelDialogElement element = new DocumentLevelDialogElement();
	private DocumentLevelDialogComposite composite;
	private DocumentLevelDialogOperation operation = null;
	private DocumentLevelDialogResource resource = new DocumentLevelDialogResource();
	
	public DocumentLevelDialog(Shell shell) {
		super(shell);
		setStyle(3);
		// Clears the top hierarchies held by DocumentLevelUtil when the dialog is created and
		// again in okPressed, so state left by an earlier dialog is not reused.
		DocumentLevelUtil.setTopHierarchies(null);
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setSize(900, 800);
		shell.setText("定义文件层次");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		top = new Composite(parent, SWT.NONE);
		GridData dataTop = new GridData(GridData.FILL_BOTH);
		top.setLayoutData(dataTop);
		top.setLayout(new FillLayout());
		
		// The widgets are built before the operation is created, so the element it receives
		// already lists every HierarchyComposite.
		composite = new DocumentLevelDialogComposite(top, element, resource);
		composite.createComposite();
		
		operation = new DocumentLevelDialogOperation(element, tableModifyListener, composite);
		operation.init();
		
		return top;
	}

	public List<Hierarchy> getHierarchies() {
		return resource.getTopHierarchies();
	}

	@Override
	protected void okPressed() {
		DocumentLevelUtil.setTopHierarchies(null);
		super.okPressed();
	}

}
