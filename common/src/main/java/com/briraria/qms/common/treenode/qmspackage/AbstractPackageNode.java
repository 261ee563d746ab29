/*
 * Tree node for a package whose children are its sub-packages, read from the commonManager bean on
 * every call. Subclasses only supply createNode, which fixes the class of every descendant node,
 * so a tree started with one subclass stays in that subclass. setQmsPackage or setModel must run
 * before getName or getChildNodes, since both read the package.
 */
package com.briraria.qms.common.treenode.qmspackage;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 包(文件夹)节点：子节点为下级包，由子类的createNode创建
 */
public abstract class AbstractPackageNode extends QMSItemNode {

	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	private String image = "icons/41-Package.gif";

	private QmsPackage qmsPackage;

	/**
	 * 创建一个与自身同类的节点，用于下级包
	 */
	protected abstract AbstractPackageNode createNode();

	protected String getImage() {
		return image;
	}

	public String getName() {
		return qmsPackage.getName();
	}

	/**
	 * 下级包的节点，每次调用都重新创建；返回的列表可以继续添加节点
	 */
	@SuppressWarnings("unchecked")
	public List getChildPackage() {
		// A fresh mutable list is built on each call, so a subclass can append further nodes
		// before it is turned into an array.
		List nodes = new ArrayList();
		List<QmsPackage> packages = cmanager.getQmsPackagesOfQmsPackage(qmsPackage.getId());
		for (QmsPackage child : packages) {
			AbstractPackageNode node = createNode();
			node.setQmsPackage(child);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes;
	}

	public Object[] getChildNodes() {
		return getChildPackage().toArray();
	}

	public QmsPackage getQmsPackage() {
		return qmsPackage;
	}

	public void setQmsPackage(QmsPackage qmsPackage) {
		this.qmsPackage = qmsPackage;
	}

	public Object getModel() {
		return qmsPackage;
	}

	public void setModel(Object model) {
		this.qmsPackage = (QmsPackage) model;
	}
}
