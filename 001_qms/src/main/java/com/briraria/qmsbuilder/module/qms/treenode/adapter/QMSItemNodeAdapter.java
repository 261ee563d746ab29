/*
 * Lets workbench viewers show a QMSBuilderItemNode by taking its children, image and name straight
 * from the node.
 */
package com.briraria.qmsbuilder.module.qms.treenode.adapter;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

public class QMSItemNodeAdapter extends WorkbenchAdapter {
	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(Object)
	 */
	public Object[] getChildren(Object object) {

		// Each object passed in must be a QMSBuilderItemNode, or the cast throws
		// ClassCastException.
		QMSBuilderItemNode node = (QMSBuilderItemNode) object;
		return node.getChildNodes();

	}

	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(Object)
	 */
	public ImageDescriptor getImageDescriptor(Object object) {

		QMSBuilderItemNode node = (QMSBuilderItemNode) object;
		return node.getImageDescriptor();

	}

	/**
	 * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(Object)
	 */
	public String getLabel(Object object) {

		QMSBuilderItemNode node = (QMSBuilderItemNode) object;
		// A null name becomes an empty label.
		return node.getName() == null ? "" : node.getName();
	}
}
