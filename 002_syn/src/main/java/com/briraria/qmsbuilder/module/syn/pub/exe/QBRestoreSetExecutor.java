/*
 * Lets the current user edit their restore settings. It loads the user's RestoreSetVO through the
 * backup manager, or starts from a new empty one when none is stored, and shows it in a
 * QBRestoreDialog. The edited object is saved only when the dialog closes with OK. A save failure
 * is printed and reported in an error dialog, not thrown.
 */
package com.briraria.qmsbuilder.module.syn.pub.exe;

import com.briraria.app.qms.admin.manager.QbBackUpManager;
import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.app.xflow.qms.model.vo.RestoreSetVO;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.executor.BaseExecutor;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.QBRestoreDialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class QBRestoreSetExecutor extends BaseExecutor{

	private static UserManager userManager = (UserManager)ObjectFactory.getObject("userManagerQb");
	QbBackUpManager manager = (QbBackUpManager)ObjectFactory.getObject("backUpManagerQb");

	
	public QBRestoreSetExecutor(Shell shell) {
		super(shell);
	}

	@Override
	public boolean execute() {
		String userId = LoginManager.getCurrentUserId();
		RestoreSetVO restoreSetVO = manager.getRestoreSetVO(userId);
		if (restoreSetVO == null) {
			restoreSetVO = new RestoreSetVO();
		}
		// The dialog is parented to the shell that is active at call time, not to the shell passed
		// to the constructor.
		QBRestoreDialog dialog = new QBRestoreDialog(Display.getCurrent().getActiveShell(),restoreSetVO,userId);
		// Any result other than OK leaves the stored settings untouched, and both branches return
		// false.
		if(Window.OK == dialog.open()){
			restoreSetVO = dialog.getRestoreSetVO();
			try {
				manager.saveRestoreSetVO(restoreSetVO);
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误信息",
						"保存恢复设置时错误！" + e.getMessage());
			}
			return false;
		}else{
			return false;
		}
	}

	@Override
	public CommDialog getDialog() {
		return null;
	}	
	
}
