/*
 * Base for synergy tree nodes whose level-selection children default to the tree children but may
 * be overridden.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

/**
 * 协同工作信息树中的节点
 */
public abstract class SynItemNode extends QMSBuilderItemNode {

	/**
	 * 层次选择中(上级选择)显示的子节点，默认与树中的子节点相同
	 * 
	 * @param n 正在编辑的节点
	 */
	public Object[] getLevelChildNodes(Object n) {
		return getChildNodes();
	}
}
