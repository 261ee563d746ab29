/*
 * Resizable dialog, 800 by 500 pixels, that embeds a PasstechmyViewer workflow designer to show
 * and edit a given WfProcedure. The caller sets the part site before open. When the dialog area is
 * built, the viewer receives that site, creates its controls and is then given the procedure.
 * getWfprocedure returns the instance passed to the constructor.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.dialog.CommDialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPartSite;

public class OpenMyProcedureDialog extends CommDialog {

	private WfProcedure wfprocedure;

	private IWorkbenchPartSite partSite;
	
	public WfProcedure getWfprocedure() {
		return wfprocedure;
	}
	public OpenMyProcedureDialog(Shell parentShell,WfProcedure wfprocedure) {
		super(parentShell);
		this.wfprocedure = wfprocedure;
		this.setStyle(4);
	}
	
	/**
	 * Must be called before open, because createComp reads partSite while the dialog area is being
	 * built. Otherwise the viewer gets a null site.
	 */
	public void setPartSite(IWorkbenchPartSite partSite){
		this.partSite = partSite;
	}
	
	@Override
	protected int getShellStyle() {
		// Adds resize, maximize and minimize to the inherited shell style, so the designer can be
		// enlarged.
		return super.getShellStyle()|SWT.RESIZE |SWT.MAX |SWT.MIN;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new FillLayout());
		createComp(composite);
		return composite;

	}

	/**
	 * Order matters: the site is attached before createPartControl, and the procedure is set only
	 * after the controls exist to display it.
	 */
	protected void createComp(Composite parent) {
		PasstechmyViewer myviewer = new PasstechmyViewer();
		myviewer.setWorkbenchPartSite(partSite);
		myviewer.createPartControl(parent);
		myviewer.setProcedure(this.wfprocedure);
		
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(800, 500);
		newShell.setText("发布质量管理体系信息和协同工作程序");
	}

	protected void okPressed() {
		super.okPressed();
	}

	
}
