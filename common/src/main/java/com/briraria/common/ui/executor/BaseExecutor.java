/*
 * Base for executors that hold a parent shell. The no-argument execute defaults to false, the map
 * form to true and getDialog to null, so subclasses override only the methods they use.
 */
package com.briraria.common.ui.executor;

import com.briraria.common.ui.dialog.CommDialog;

import java.util.Map;

import org.eclipse.swt.widgets.Shell;

/**
 * 执行器基类：持有父Shell，子类覆盖所需的execute方法
 */
public abstract class BaseExecutor {

	protected Shell shell;

	public BaseExecutor(Shell shell) {
		this.shell = shell;
	}

	public boolean execute() {
		return false;
	}

	/**
	 * 子类做完自己的工作后调用，表示执行成功
	 */
	public boolean execute(Map<String, Object> values) throws Exception {
		return true;
	}

	public CommDialog getDialog() {
		return null;
	}
}
