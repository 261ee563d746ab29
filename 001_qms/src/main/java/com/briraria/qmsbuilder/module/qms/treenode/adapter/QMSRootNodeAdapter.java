/*
 * Gives the root node exactly one child in the workbench tree, its resource master node, and keeps
 * the inherited image and label behaviour.
 */
package com.briraria.qmsbuilder.module.qms.treenode.adapter;

import com.briraria.qmsbuilder.module.qms.treenode.QMSRootNode;

import org.eclipse.ui.model.WorkbenchAdapter;

public class QMSRootNodeAdapter extends WorkbenchAdapter {
	public Object[] getChildren(Object object) {
		QMSRootNode node = (QMSRootNode) object;
		return new Object[] { node.getResourceMasterMateNode() };
	}
}
