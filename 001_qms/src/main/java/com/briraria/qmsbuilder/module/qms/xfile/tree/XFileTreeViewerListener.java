/*
 * Collects the navigation tree's listeners in one class. Expanding, collapsing and any plain SWT
 * event it is registered for all rebuild the HandleLine left tree's items. A click on a
 * field-definition node with a reference name puts that name into the HandleLine target text. It
 * holds no state, so one instance can be attached to several widgets.
 */
package com.briraria.qmsbuilder.module.qms.xfile.tree;

import com.briraria.passsyn.xfile.XFileField;
import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleLine;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 导航树的各种监听实现
 * 
 */
public class XFileTreeViewerListener implements ITreeViewerListener, Listener,
		SelectionListener {
	/**
	 * The refresh runs on both collapse and expand, because either one changes which rows are
	 * shown.
	 */
	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		// 收缩树时，刷新左边树
		HandleLine.getInstance().getHandleLeftTree().refreshAllTreeItem();
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		// 展开树时，刷新左边树
		HandleLine.getInstance().getHandleLeftTree().refreshAllTreeItem();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// 单击
		TreeItem item = (TreeItem) e.item;
		// Unlike the relations panel, a click here only sets the target text; no rule is stored
		// and the source text is untouched.
		AbstractXFileNode node = (AbstractXFileNode) item.getData();
		
		if (node instanceof XFileDefNode) {
			XFileDefNode o = (XFileDefNode) node;
			XFileField def = o.getXFileField();
			String name = def.getRefName();
			if (name != null) {
				HandleLine.getInstance().getTAim().setText(name);
			}
		}
	}

	/**
	 * 目标表单的左边树折叠导航时的监听器
	 * 
	 */

	@Override
	public void handleEvent(Event event) {
		HandleLine.getInstance().getHandleLeftTree().refreshAllTreeItem();

	}

}
