/*
 * Dialog that hosts a SynProcedureEditView inside its own area and edits the published procedure
 * fetched from the wfProcedureManager bean. When the area is built, the procedure is marked as
 * spread and set as the view's input. Pressing OK saves that same procedure with a
 * SaveProcedureAction and then closes.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.SynProcedureEditView;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveProcedureAction;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class EditPubProcDialog extends CommDialog{
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory
	.getObject("wfProcedureManager");
	private WfProcedure wp;
	protected EditPubProcDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(4);
	}
	protected Control createDialogArea(Composite parent) {
		Composite createDialogArea = (Composite)super.createDialogArea(parent);
		GridLayout layout = (GridLayout)createDialogArea.getLayout();
		// The cast requires the superclass's dialog area to use a GridLayout, otherwise it throws
		// ClassCastException. Adding a column gives the embedded view room beside any existing
		// content.
		layout.numColumns++;
		SynProcedureEditView spev = new SynProcedureEditView();
		spev.createPartControl(createDialogArea);
		Control control = spev.getControl();
		// The procedure is loaded only after the view's controls exist, and setSpread is applied
		// before setInput, so the view shows the flagged state.
		wp = manager.getPubProc();
		wp.setSpread(true);
		spev.setInput(wp);
		return control;
	}

	/**
	 * wp is assigned in createDialogArea, so OK relies on the area having been built first. The
	 * save happens before super closes the dialog.
	 */
	protected void okPressed() {
		SaveProcedureAction spa = new SaveProcedureAction();
		spa.setProcedure(wp);
		spa.run();
		super.okPressed();
	}

}
