/*
 * Node wrapping one template set given at construction; the set supplies the label and is the
 * node's model, and setModel replaces it, throwing ClassCastException for any other type.
 */
package com.briraria.qms.common.treenode.xfile;

import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.xfile.model.XfileTemplateSet;

/**
 * 表格集节点
 */
public class QMSXFileTemplateSetNode extends QMSItemNode {

	private String image = "icons/表格集.gif";

	private XfileTemplateSet xfileTemplateSet;

	public QMSXFileTemplateSetNode(XfileTemplateSet xfileTemplateSet) {
		this.xfileTemplateSet = xfileTemplateSet;
	}

	protected String getImage() {
		return image;
	}

	public String getName() {
		return xfileTemplateSet.getName();
	}

	public XfileTemplateSet getXfileTemplateSet() {
		return xfileTemplateSet;
	}

	public Object getModel() {
		return xfileTemplateSet;
	}

	public void setModel(Object model) {
		this.xfileTemplateSet = (XfileTemplateSet) model;
	}
}
