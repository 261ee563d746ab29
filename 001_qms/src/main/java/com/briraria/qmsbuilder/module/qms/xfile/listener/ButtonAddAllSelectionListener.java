/*
 * Adds every template in the chooser tree at once. refreshChoosed walks the root nodes with flag
 * true and fills a fresh set, which becomes the chosen set before the table and listeners are
 * refreshed. The add buttons are then disabled and the delete buttons enabled.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.util.HandleChooseXFile;
import com.briraria.xfile.model.XfileTemplate;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonAddAllSelectionListener implements SelectionListener {

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		HandleChooseXFile handle = HandleChooseXFile.getInstance();

		Set<XfileTemplate> xfileTemplates = new HashSet<XfileTemplate>();
		handle.refreshChoosed(handle.getRootNodes(), true, xfileTemplates);// 添加了xfileTemplates子节点
		handle.setXfileTemplates(xfileTemplates);
		handle.refreshTableInput();
		handle.runListener();
		handle.refreshBAddAllEnabled(false);
		handle.refreshBAddEnabled(false);
		handle.refreshBDeleteAllEnabled(true);
		handle.refreshBDeleteEnabled(true);
	}
}
