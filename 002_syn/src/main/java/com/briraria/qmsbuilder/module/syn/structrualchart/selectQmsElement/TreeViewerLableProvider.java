/*
 * Labels TreeEntry nodes by their name and leaves every other element to LabelProvider's default
 * text.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * 组织单元树的节点名称
 */
public class TreeViewerLableProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof TreeEntry) {
			return ((TreeEntry) element).getName();
		}
		return super.getText(element);
	}
}
