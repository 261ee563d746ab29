/*
 * Input of a package tree: its single child is a root node for the same type, created on the first
 * getChildNodes call and reused after that.
 */
package com.briraria.qms.common.treenode.qmspackage;

import com.briraria.qms.common.treenode.QMSItemNode;

/**
 * 包选择树的输入：唯一的子节点为该类包的根
 */
public class TreeTopNode extends QMSItemNode {

	private Object[] childs;

	private int type;

	/**
	 * @param type 包的类型，与CommonManager.getQmsPackagesOfRoot的参数相同
	 */
	public TreeTopNode(int type) {
		this.type = type;
	}

	protected String getImage() {
		return null;
	}

	public Object[] getChildNodes() {
		if (childs == null) {
			TreeRootNode node = new TreeRootNode(type);
			node.setParent(this);
			childs = new Object[] { node };
		}
		return childs;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
