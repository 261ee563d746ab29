/*
 * Fixed-label root of a package tree, showing the top-level packages of the package type given at
 * construction.
 */
package com.briraria.qms.common.treenode.qmspackage;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 包选择树的根(工作须知)：子节点为该类的顶层包
 */
public class TreeRootNode extends QMSItemNode {

	private String image = "icons/2工作须知.gif";

	private int type;

	public TreeRootNode(int type) {
		this.type = type;
		this.name = "工作须知";
	}

	protected String getImage() {
		return image;
	}

	/**
	 * 每次调用都按当前数据重新创建
	 */
	public Object[] getChildNodes() {
		// The manager is looked up and queried on every call, so added or deleted packages show
		// after the next refresh; each child receives its package and this node as parent before
		// it is returned.
		CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");
		List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(type);
		List<TreePackageNode> nodes = new ArrayList<TreePackageNode>();
		for (QmsPackage qmsPackage : packages) {
			TreePackageNode node = new TreePackageNode();
			node.setQmsPackage(qmsPackage);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
