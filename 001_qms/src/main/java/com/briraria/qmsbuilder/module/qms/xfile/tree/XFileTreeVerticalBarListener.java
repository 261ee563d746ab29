/*
 * Rebuilds the HandleLine left tree's items whenever the event it is registered for fires, and
 * keeps no state of its own.
 */
package com.briraria.qmsbuilder.module.qms.xfile.tree;

import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * 目标表单的左边树折叠导航时的监听器
 * 
 */
public class XFileTreeVerticalBarListener implements Listener {

	@Override
	public void handleEvent(Event event) {
		HandleLine.getInstance().getHandleLeftTree().refreshAllTreeItem();
	}

}
