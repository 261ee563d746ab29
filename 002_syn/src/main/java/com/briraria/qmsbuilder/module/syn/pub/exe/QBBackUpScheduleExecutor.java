/*
 * Edits and saves the backup schedule and restore settings. execute loads both lists from the
 * backUpManagerQb bean and shows them in QBBackUpDialog. On OK it saves the restore settings, then
 * the schedule and chosen table names, and restarts the manager. Restore settings are saved even
 * when the schedule is later rejected, and execute returns false on every path.
 */
package com.briraria.qmsbuilder.module.syn.pub.exe;

import com.briraria.app.qms.admin.manager.QbBackUpManager;
import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.app.xflow.qms.model.vo.BackUpScheduleVO;
import com.briraria.app.xflow.qms.model.vo.RestoreSetVO;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.QBBackUpDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class QBBackUpScheduleExecutor extends BaseExecutor  {
	private static UserManager userManager = ((UserManager) ObjectFactory
			.getObject("userManagerQb"));
	
	 QbBackUpManager manager =  ((QbBackUpManager) ObjectFactory
				.getObject("backUpManagerQb"));
	
	public QBBackUpScheduleExecutor(Shell shell){
		super(shell);
	}
	
	public boolean execute() {
		List<BackUpScheduleVO> backUpScheduleVOList = manager.getBackUpScheduleVO();
		List<RestoreSetVO> rso = manager.getRestoreSetVO();
		// Null lists from the manager are replaced by empty ones, so the dialog always receives a
		// list.
		if (backUpScheduleVOList == null)
			backUpScheduleVOList = new ArrayList<BackUpScheduleVO>();
		QBBackUpDialog dialog = new QBBackUpDialog(Display
				.getCurrent().getActiveShell(), backUpScheduleVOList);
		if (rso == null)
			rso = new ArrayList<RestoreSetVO>();
		dialog.setRso(rso);
		if (Dialog.OK == dialog.open()) {

			List<RestoreSetVO> RestoreSetVOList = dialog.getRestoreSetVO();
			// A failed restore-settings save only shows an error; the schedule is still processed
			// afterwards.
			try {
				manager.saveRestoreSetVO(RestoreSetVOList);
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误信息",
						"保存恢复设置时错误！" + e.getMessage());
			}
			backUpScheduleVOList = dialog.getBackUpScheduleVO();
			// Only the first schedule entry is checked. If getInternal or getStartTime is null,
			// nothing more is saved and the manager is not restarted.
			if(backUpScheduleVOList.isEmpty() || backUpScheduleVOList.get(0).getInternal() == null || backUpScheduleVOList.get(0).getStartTime()==null)
				return false;
			try {
				manager.saveBackUpScheduleVO(backUpScheduleVOList);
				manager.setBackUpTableName(dialog.getBackTableName());
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误信息",
						"保存备份计划时错误！" + e.getMessage());
				return false;
			}
			// Runs only when the save above succeeded.
			manager.restart();
			
		}
		return false;
	}

	public CommDialog getDialog() {
		return null;
	}
}
