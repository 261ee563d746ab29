/*
 * Node for one template package; setXfileTemplatePackage or setModel must run before use, since
 * the name and children come from that package.
 */
package com.briraria.qms.common.treenode.xfile;

import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格包节点：子节点为下级表格包
 */
public class XFileTemplatePackageNode extends QMSItemNode {

	private String image = "icons/41-Package.gif";

	private XfileTemplatePackage xfileTemplatePackage;

	protected String getImage() {
		return image;
	}

	public String getName() {
		return xfileTemplatePackage.getName();
	}

	/**
	 * 每次调用都按包当前的下级包重新创建
	 */
	public Object[] getChildNodes() {
		// Children come from the package object's own collection, not from a manager, so they show
		// whatever that loaded object holds; each call builds new nodes with this node as parent.
		List<XFileTemplatePackageNode> nodes = new ArrayList<XFileTemplatePackageNode>();
		for (XfileTemplatePackage child : xfileTemplatePackage.getXfileTemplatePackages()) {
			XFileTemplatePackageNode node = new XFileTemplatePackageNode();
			node.setXfileTemplatePackage(child);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	public XfileTemplatePackage getXfileTemplatePackage() {
		return xfileTemplatePackage;
	}

	public void setXfileTemplatePackage(XfileTemplatePackage xfileTemplatePackage) {
		this.xfileTemplatePackage = xfileTemplatePackage;
	}

	public Object getModel() {
		return xfileTemplatePackage;
	}

	public void setModel(Object model) {
		this.xfileTemplatePackage = (XfileTemplatePackage) model;
	}
}
