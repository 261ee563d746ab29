/*
 * Gives the root node exactly one child in workbench trees, its resource master mate node; other
 * adapter queries keep their defaults.
 */
package com.briraria.qmsbuilder.module.syn.treenode.adapter;

import com.briraria.qmsbuilder.module.syn.treenode.SynRootNode;

import org.eclipse.ui.model.WorkbenchAdapter;

public class SynRootNodeAdapter extends WorkbenchAdapter {
	public Object[] getChildren(Object o) {
		SynRootNode node = (SynRootNode)o;
		return new Object[]{node.getResourceMasterMateNode()};
	}

}
