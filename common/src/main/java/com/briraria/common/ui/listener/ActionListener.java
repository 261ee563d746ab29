/*
 * Callback that CommDialog invokes with APPLY_ID when its Apply button is pressed.
 */
package com.briraria.common.ui.listener;

/**
 * 对话框动作监听：对话框按"应用"时以按钮编号通知
 */
public interface ActionListener {

	void run(int action);
}
