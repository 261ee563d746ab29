/*
 * Tree leaf for a document's catalog entry: it shows a fixed label and icon, has no model, and
 * ignores any model it is given.
 */
package com.briraria.qmsbuilder.module.qms.docdef.treenode;

import com.briraria.qms.common.treenode.QMSItemNode;

public class CatalogNode extends QMSItemNode {

	private String image = "icons/004删除DeleteA.gif";
	private String image1 = "icons/章节定义树节点.gif";

	protected String getImage() {
		return image1;
	}

	public String getName() {
		return "目录";
	}

	public void setModel(Object model) {
		//do nothing
	}

	public Object getModel() {
		return null;
	}

}
