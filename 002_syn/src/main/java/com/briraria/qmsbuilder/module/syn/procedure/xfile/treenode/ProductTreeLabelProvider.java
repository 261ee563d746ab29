package com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * 产品结构树的节点名称
 */
public class ProductTreeLabelProvider extends LabelProvider {

	public String getText(Object element) {
		return ((QMSBuilderItemNode) element).getName();
	}
}
