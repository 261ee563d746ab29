/*
 * Removes the template selected in the chosen table from HandleChooseXFile's set and unmarks the
 * matching leaf in the chooser tree. The leaf is located by a depth-first search on template id
 * that stores its hit in the findNode field, which is reset before each search.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileNodeWithoutChild;
import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFilePackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleChooseXFile;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonDeleteSelectionListener implements SelectionListener {
	private XFileNodeWithoutChild findNode = null;// 找到的子节点

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		HandleChooseXFile handle = HandleChooseXFile.getInstance();
		StructuredSelection selection = (StructuredSelection) handle
				.getTableViewer().getSelection();// 已选模板table中的选择
		if (selection.getFirstElement() instanceof XfileTemplate) {
			XfileTemplate xfileTemplate = (XfileTemplate) selection
					.getFirstElement();
			handle.getXfileTemplates().remove(xfileTemplate);// 移除模板
			handle.refreshTableInput();

			findNode = null;
			find(handle.getRootNodes(), xfileTemplate);
			findNode.setChoosed(false);
			handle.getTreeViewer().refresh(findNode);// 刷新树中被取消选中的节点
			handle.runListener();

			// Adding becomes possible again once any template has been removed.
			handle.refreshBAddAllEnabled(true);
			handle.refreshBAddEnabled(true);
		}
	}

	/**
	 * The search stops once findNode is set, checked at each loop turn and after a match, so the
	 * first leaf in tree order with an equal id wins. Leaves are also searched into, package nodes
	 * are only descended, and a null child array ends that branch.
	 */
	private void find(Object[] childNodes, XfileTemplate xfileTemplate) {// 用了递归
		if (childNodes == null) {
			return;
		}
		for (Object object : childNodes) {
			if (findNode != null) {
				return;
			}
			if (object instanceof XFileNodeWithoutChild) {
				XFileNodeWithoutChild node = (XFileNodeWithoutChild) object;
				if (node.getXfileTemplate().getId()
						.equals(xfileTemplate.getId())) {
					findNode = node;
					return;
				}
				find(node.getChildNodes(), xfileTemplate);
			} else if (object instanceof XFilePackageNode) {
				XFilePackageNode node = (XFilePackageNode) object;
				find(node.getChildNodes(), xfileTemplate);
			}
		}
	}
}
