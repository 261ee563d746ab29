/*
 * Opens the failure message dialog for one procedure. Only the constructor taking a procedure
 * makes execute do anything; with the shell constructor proc stays null and execute returns false
 * without showing a dialog.
 */
package com.briraria.qmsbuilder.module.syn.treenode.exe;

import com.briraria.app.xflow.qms.model.FailMessageItem;
import com.briraria.app.xflow.qms.model.FailMessageType;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.WfProcedureFailMessageDialog;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Shell;

public class ShowProcedureFailMessageExecutor extends BaseExecutor {
	private WfProcedure proc;
	public ShowProcedureFailMessageExecutor(Shell shell) {
		super(shell);
	}

	public ShowProcedureFailMessageExecutor(WfProcedure proc) {
		super(null);
		this.proc = proc;
	}

	public boolean execute() {
		if (proc != null) {
			Set<FailMessageItem> failedMessage = getFailMessage();

			WfProcedureFailMessageDialog dialog = new WfProcedureFailMessageDialog(null);
			dialog.setFailedMessage(failedMessage);
			dialog.open();
		} else
			return false;
		return true;
	}

	/**
	 * 获得流程的错误信息
	 */
	private Set<FailMessageItem> getFailMessage() {
		// 获得有效信息集合
		Set<FailMessageItem> failedMessage = null;
		
		// A procedure with no actors yields a single item of fail type id "4" whose content says
		// the diagram is empty, and the procedure's own fail messages are not consulted.
		if(proc.getQmsActors() == null || proc.getQmsActors().size() == 0){
			failedMessage = new HashSet<FailMessageItem>();
			FailMessageItem item = new FailMessageItem();
			FailMessageType type = new FailMessageType();
			type.setId("4");
			item.setFailType(type);
			item.setName("");
			item.setContent("流程图为空");
			failedMessage.add(item);
			return failedMessage;
		}
		
		failedMessage = proc.getFailMessage();
		
		

		return failedMessage;

	}

	/**
	 * Returns null; this executor builds its dialog inside execute instead.
	 */
	public CommDialog getDialog() {
		return null;
	}

}
