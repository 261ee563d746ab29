/*
 * Maps business objects to their tree nodes so that a change to an object refreshes only its node
 * in the viewer.
 */
package com.briraria.qms.common.treenode.synrefresh;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * 同步刷新监听器：一个模块导航树的刷新入口。
 * 节点按所表示的对象登记，对象改变时刷新树中对应的节点。
 */
public abstract class AbstractSynRefreshListener {

	private TreeViewer treeViewer;

	private Map<Object, Object> nodeMap = new HashMap<Object, Object>();

	public void setTreeViewer(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	public void clearNodeMap() {
		nodeMap.clear();
	}

	/**
	 * 登记对象在树中的节点
	 */
	public void putNode(Object bo, Object node) {
		// Keys use the object's equals and hashCode; registering the same object again replaces
		// its earlier node.
		nodeMap.put(bo, node);
	}

	/**
	 * 刷新对象的节点；未登记的对象刷新整棵树
	 */
	public void refresh(Object bo) {
		// Before setTreeViewer is called, refresh does nothing.
		if (treeViewer == null) {
			return;
		}
		Object node = nodeMap.get(bo);
		if (node == null) {
			treeViewer.refresh();
		} else {
			treeViewer.refresh(node);
		}
	}
}
