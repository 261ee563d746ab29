package com.briraria.qms.common.treenode.xfile;

import com.briraria.xfile.model.XfileTemplate;

/**
 * 表格模板节点
 */
public class XFileNode extends AbstractXFileNode {

	private String image = "icons/表格模板.gif";

	private XfileTemplate xfileTemplate;

	public XFileNode(XfileTemplate fileTemplate) {
		this.xfileTemplate = fileTemplate;
	}

	protected String getImage() {
		return image;
	}

	public String getName() {
		return xfileTemplate.getName();
	}

	public String getObjectId() {
		return xfileTemplate.getId();
	}

	public XfileTemplate getXfileTemplate() {
		return xfileTemplate;
	}

	public Object getModel() {
		return xfileTemplate;
	}

	public void setModel(Object model) {
		this.xfileTemplate = (XfileTemplate) model;
	}
}
