/*
 * Pairs the outcome of designing, creating or importing a template with its result object, which
 * the callers here set to an XFileTemp or null.
 */
package com.briraria.passsyn.xfile;

/**
 * 设计、导入表格的结果：状态与得到的对象（XFileTemp）。
 */
public class XFileResult {

	public enum STATE {
		SAVE, FINISH, CANCEL
	}

	private STATE state;

	private Object result;

	public XFileResult(STATE state, Object result) {
		this.state = state;
		this.result = result;
	}

	public STATE getState() {
		return state;
	}

	public Object getResult() {
		return result;
	}
}
