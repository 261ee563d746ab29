/*
 * Clears the whole chosen-template list. Every node under the roots is unmarked, the chosen set is
 * replaced by null, and the table and listeners are refreshed. The add buttons are then enabled
 * and the delete buttons disabled.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.util.HandleChooseXFile;
import com.briraria.xfile.model.XfileTemplate;

import java.util.Set;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonDeleteAllSelectionListener implements SelectionListener {

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		HandleChooseXFile handle = HandleChooseXFile.getInstance();

		Set<XfileTemplate> xfileTemplates = null;
		handle.refreshDeleteChoosed(handle.getRootNodes(), false, xfileTemplates);// 取消所有节点的选中状态
		handle.setXfileTemplates(xfileTemplates);
		handle.refreshTableInput();
		handle.runListener();
		handle.refreshBAddAllEnabled(true);
		handle.refreshBAddEnabled(true);
		handle.refreshBDeleteAllEnabled(false);
		handle.refreshBDeleteEnabled(false);
	}
}
