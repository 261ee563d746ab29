/*
 * Base composite that shows and edits one domain object and runs its operations through a fixed
 * sequence. Subclasses build their controls in createUi and bind actions in initOperation, and the
 * constructor calls both. setOperation2Control, or an action's own setOperation, ties an action to
 * this composite so that the action's run lands in operate. operate calls beforOperation, then the
 * action's work, then afterOperation with the work's result and event number. Only for modifying
 * operations does it then call each registered OperationalListener.
 */
package com.briraria.common.ui.control;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Composite;

import com.briraria.common.ui.actions.AbstractOperationalAction;
import com.briraria.common.ui.listener.OperationalListener;

/**
 * 领域界面：显示并编辑一个对象。界面上的操作（AbstractOperationalAction）以操作编号运行：
 * 先beforOperation，再执行操作，结果交给afterOperation；改动了所存内容的操作之后通知OperationalListener。
 */
public abstract class AbstractDomainComposite extends Composite {

	private List<OperationalListener> listeners = new ArrayList<OperationalListener>();

	/** 构造时先createUi再initOperation */
	public AbstractDomainComposite(Composite parent, int style) {
		// The two hooks run before the subclass constructor body and its field initializers, so
		// subclass fields are still unassigned while createUi and initOperation execute.
		super(parent, style);
		createUi();
		initOperation();
	}

	protected abstract void createUi();

	/** 把操作绑定到界面上的按钮或菜单 */
	protected abstract void initOperation();

	public abstract void setInput(Object obj);

	public abstract Object getOutput();

	/** 操作所针对的选择 */
	public abstract ISelection getSelection();

	protected abstract void afterOperation(Object obj, int customEvent);

	public void setSelection(ISelection selection) {
	}

	/** 把界面内容写入obj */
	public void imbarkData(Object obj) {
	}

	/**
	 * Defaults to null. Only subclasses that derive output from a given object return anything
	 * else.
	 */
	public Object getOutput(Object obj) {
		return null;
	}

	protected void beforOperation(int customEvent) {
	}

	/**
	 * 按钮按下时以customEvent运行action；modifying为true时操作后通知OperationalListener
	 */
	protected void setOperation2Control(int customEvent, OperationalButton button,
			AbstractOperationalAction action, boolean modifying) {
		action.setOperation(this, customEvent, modifying);
		button.setAction(action);
	}

	/**
	 * 运行一个操作：beforOperation，work，afterOperation（结果为work的返回值），modifying时再通知监听器
	 */
	public void operate(int customEvent, Supplier<Object> work, boolean modifying) {
		beforOperation(customEvent);
		Object result = work.get();
		// If work throws, neither afterOperation nor any listener runs.
		afterOperation(result, customEvent);
		if (modifying) {
			// Iterating over a copy lets a listener register further listeners during notification
			// without a ConcurrentModificationException.
			for (OperationalListener listener : new ArrayList<OperationalListener>(listeners)) {
				listener.run();
			}
		}
	}

	public void addOperationalListener(OperationalListener listener) {
		listeners.add(listener);
	}
}
