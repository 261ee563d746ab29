/*
 * Variant of the basic-info form used below the change request list: setEnable locks or unlocks
 * the editable fields, and showStatus shows a new status after accepting or rejecting.
 */
package com.briraria.qmsbuilder.module.qms.changs;

import org.eclipse.swt.widgets.Composite;

/**
 * 修改意见页下方的基本信息：只在修改时可编辑，接受或拒绝后显示新的状态
 */
public class ButtomBasalChangesComposite extends BasalChangesComposite {

	public ButtomBasalChangesComposite(Composite parent, int style) {
		super(parent, style);
	}

	/** 文件、文件编号与章节只经"选择"改变 */
	public void setEnable(boolean enabled) {
		textSerial.setEnabled(enabled);
		comboStat.setEnabled(enabled);
		textTitle.setEnabled(enabled);
		comboType.setEnabled(enabled);
		buttonDoc.setEnabled(enabled);
		buttonChapter.setEnabled(enabled);
		comboPriorit.setEnabled(enabled);
		textDescription.setEnabled(enabled);
	}

	/**
	 * Changes only the combo. The new status reaches the Changes object only when imbarkData or
	 * getOutput runs.
	 */
	public void showStatus(String status) {
		comboStat.setText(status);
	}
}
