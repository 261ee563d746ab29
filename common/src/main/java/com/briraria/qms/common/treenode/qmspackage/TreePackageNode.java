/*
 * Package node whose sub-package nodes are again plain package nodes of this class.
 */
package com.briraria.qms.common.treenode.qmspackage;

/**
 * 包选择树中的包：子节点只有下级包
 */
public class TreePackageNode extends AbstractPackageNode {

	protected AbstractPackageNode createNode() {
		return new TreePackageNode();
	}
}
