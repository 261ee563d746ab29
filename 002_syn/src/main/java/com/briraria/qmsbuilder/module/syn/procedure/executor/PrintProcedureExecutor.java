/*
 * Prints the graphical diagram of the current procedure edit view after the user picks a printer.
 * Nothing happens when the current view is of another type or the print dialog is cancelled.
 */
package com.briraria.qmsbuilder.module.syn.procedure.executor;

import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.qmsbuilder.module.syn.procedure.SynProcedureEditView;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.print.PrintGraphicalViewerOperation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;

public class PrintProcedureExecutor extends BaseExecutor {

	public PrintProcedureExecutor(Shell shell) {
		super(shell);
	}
	
	public PrintProcedureExecutor() {
		super(null);
	}
	
	@Override
	public boolean execute() {
		IViewPart viewPart = SynProcedureViewUtil.getCurrentViewPart();
		if (viewPart instanceof SynProcedureEditView) {
			SynProcedureEditView synProcedureView = (SynProcedureEditView) viewPart;
			GraphicalViewer viewer = ((SynProcedureEditView)synProcedureView).getMyGraphicalViewer();
			
			PrintDialog dialog = new PrintDialog(viewer.getControl().getShell(), SWT.NULL);
			// A null PrinterData means the user cancelled the dialog.
			PrinterData data = dialog.open();
			if (data != null) {
				Printer printer = new Printer(data);
				// The finally block frees the printer's native resources even if the print
				// operation throws.
				try {
					PrintGraphicalViewerOperation op = new PrintGraphicalViewerOperation(printer, viewer);
					op.run("某某流程");
				} finally {
					printer.dispose();
				}
			}
		}
		// Every path returns false, whether or not anything was printed.
		return false;
	}

	@Override
	public CommDialog getDialog() {
		return null;
	}

}
