/*
 * Tree node for the publish record folder, with a fixed label and icon and no model. Its children
 * are built by PublishedRecordNode.getRecordNodes, with this node passed as the parent.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import com.briraria.qms.common.treenode.QMSItemNode;

/**
 * 描述：发布记录根节点PackageNode(或是QMSItemNode)
 */
public class QMSPublishRecordNode extends QMSItemNode{
	
	private String image ="icons/发布记录.gif";
	
	protected String getImage()
	{
		return image;
	}	
	
	public String getName() {
		return "发布记录";
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}

	public Object[] getChildNodes() {
		// Child building is handed to PublishedRecordNode on every call; nothing is cached here.
		return PublishedRecordNode.getRecordNodes(this);
	}
	
	
	
	
}
