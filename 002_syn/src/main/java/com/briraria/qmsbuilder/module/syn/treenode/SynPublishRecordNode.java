/*
 * Tree node with a fixed publish-record title. Its children come from
 * PublishedRecordNode.getRecordNodes, with this node passed as their parent.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import com.briraria.qmsbuilder.module.qms.treenode.PublishedRecordNode;

public class SynPublishRecordNode extends SynItemNode {
	private String image = "icons/发布记录.gif";

	@Override
	protected String getImage() {
		return image;
	}

	@Override
	public String getName() {
		return "发布记录";
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}

	@Override
	public Object[] getChildNodes() {
		return PublishedRecordNode.getRecordNodes(this);
	}

}
