/*
 * Workbench adapter for the tree's hidden root node. Its children are the top-level nodes that
 * QMSBuilderNode supplies.
 */
package com.briraria.qms.common.treenode.adapter;

import com.briraria.qms.common.treenode.QMSBuilderNode;

import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * 根节点的适配器：子节点为树的顶层节点
 */
public class QMSBuilderRootNodeAdapter extends WorkbenchAdapter {

	/**
	 * The cast fails for any other type, so register this adapter only for root nodes.
	 */
	public Object[] getChildren(Object object) {
		QMSBuilderNode node = (QMSBuilderNode) object;
		return node.getChildNodes();
	}
}
