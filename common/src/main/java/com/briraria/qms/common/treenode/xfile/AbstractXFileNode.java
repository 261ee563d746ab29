/*
 * Base of template-tree nodes; subclasses must supply an object id and inherit a null image.
 */
package com.briraria.qms.common.treenode.xfile;

import com.briraria.qms.common.treenode.QMSItemNode;

/**
 * 表格模板树中的节点
 */
public abstract class AbstractXFileNode extends QMSItemNode {

	/**
	 * 节点对应对象的编号，没有对象时为空串
	 */
	public abstract String getObjectId();

	protected String getImage() {
		return null;
	}
}
