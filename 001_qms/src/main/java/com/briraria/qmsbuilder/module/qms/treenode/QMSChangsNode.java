/*
 * Tree node for the change opinions folder, with a fixed Chinese label and icon and no model
 * object.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.qms.common.treenode.QMSItemNode;

/**
 * 描述：修改意见根节点PackageNode(或是QMSItemNode)
 */
public class QMSChangsNode extends QMSItemNode {

	private String image ="icons/修改意见.gif";
	
	protected String getImage()
	{
		return image;
	}	
	
	public String getName() {
		return "修改意见";
	}

	/**
	 * There is no backing model, and setModel discards its argument.
	 */
	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
	
}
