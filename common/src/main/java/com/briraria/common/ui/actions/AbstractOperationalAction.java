/*
 * JFace action whose run hands its execute method to the bound domain composite, which wraps it
 * with before and after hooks and listener notification. setOperation must be called before run,
 * because ui stays null until then and run would fail.
 */
package com.briraria.common.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;

import com.briraria.common.ui.control.AbstractDomainComposite;

/**
 * 领域界面（AbstractDomainComposite）上的操作：execute做事并返回结果，界面以操作编号收到它。
 */
public abstract class AbstractOperationalAction extends Action {

	/** 操作所在的界面，绑定后才可运行 */
	protected AbstractDomainComposite ui;

	private int customEvent;

	private boolean modifying;

	public AbstractOperationalAction(String text) {
		super(text);
	}

	/**
	 * 绑定到界面：customEvent为交给界面的操作编号，modifying为true表示操作改动所存内容
	 */
	public void setOperation(AbstractDomainComposite ui, int customEvent, boolean modifying) {
		this.ui = ui;
		this.customEvent = customEvent;
		this.modifying = modifying;
	}

	protected abstract Object execute();

	/** 所在界面的选择 */
	protected ISelection getSelection() {
		return ui.getSelection();
	}

	public void run() {
		// execute is passed as a supplier rather than called here, so it runs inside operate,
		// between beforOperation and afterOperation.
		ui.operate(customEvent, this::execute, modifying);
	}
}
