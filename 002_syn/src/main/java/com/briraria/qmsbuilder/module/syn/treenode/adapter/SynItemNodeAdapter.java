/*
 * Lets workbench tree viewers show SynItemNode objects: children, icon and label are each read
 * straight from the node, and a null name is shown as an empty label.
 */
package com.briraria.qmsbuilder.module.syn.treenode.adapter;

import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * QMS初始化树的适配器。
 */
public class SynItemNodeAdapter extends WorkbenchAdapter {

	public Object[] getChildren(Object o) {
		SynItemNode node = (SynItemNode)o;
		return node.getChildNodes();
	}

	public ImageDescriptor getImageDescriptor(Object object) {
		SynItemNode node = (SynItemNode)object;
		return node.getImageDescriptor();
	}

	public String getLabel(Object o) {
		SynItemNode node = (SynItemNode)o;
		return node.getName()==null?"":node.getName();
	}

}
