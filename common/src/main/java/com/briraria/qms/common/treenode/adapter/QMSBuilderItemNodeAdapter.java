/*
 * Workbench adapter for navigation-tree item nodes. Each call casts the object to
 * QMSBuilderItemNode and forwards to that node, so it must only be registered for such nodes.
 */
package com.briraria.qms.common.treenode.adapter;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * 树节点的适配器：子节点、图标和名称都向节点取
 */
public class QMSBuilderItemNodeAdapter extends WorkbenchAdapter {

	/**
	 * No caching: the node's getChildNodes runs on every call, so chapter nodes query again each
	 * time.
	 */
	public Object[] getChildren(Object object) {
		QMSBuilderItemNode node = (QMSBuilderItemNode) object;
		return node.getChildNodes();
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		QMSBuilderItemNode node = (QMSBuilderItemNode) object;
		return node.getImageDescriptor();
	}

	public String getLabel(Object object) {
		QMSBuilderItemNode node = (QMSBuilderItemNode) object;
		// A node without a name gets an empty label, not null.
		return node.getName() == null ? "" : node.getName();
	}

}
