package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * 参与者树的节点名称
 */
public class TreeViewerLableProvider extends LabelProvider {

	public String getText(Object element) {
		return ((AbstractTreeNode) element).getName();
	}
}
