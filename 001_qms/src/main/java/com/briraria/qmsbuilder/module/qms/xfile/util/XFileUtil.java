/*
 * Keeps the current XFileView and the tree node it shows, and reloads the view from stored data on
 * request.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.XFileView;
import com.briraria.xfile.model.XfileTemplatePackage;

public class XFileUtil {
	private static XFileTemplateManager manager = (XFileTemplateManager) ObjectFactory
			.getObject("xfileTemplateManager");
	private static XFileUtil instance = null;
	private XFileView fileView = null;
	private Object xfileTreeNode = null;

	public static XFileUtil getInstance() {
		if (instance == null)
			instance = new XFileUtil();
		return instance;
	}

	public XFileView getFileView() {
		return fileView;
	}

	public void setFileView(XFileView fileView) {
		this.fileView = fileView;
	}

	public Object getXfileTreeNode() {
		return xfileTreeNode;
	}

	public void setXfileTreeNode(Object xfileTreeNode) {
		this.xfileTreeNode = xfileTreeNode;
	}

	/**
	 * Reads through getInstance rather than this, so it always acts on the singleton, and does
	 * nothing without a view. A package node gets its package reloaded by id from the manager
	 * before the view input is set; any other node, null included, is set as it is.
	 */
	public void refreshXFileView() {
		if (getInstance().getFileView() == null)
			return;
		Object treeNode = getInstance().getXfileTreeNode();
		if (treeNode instanceof XFileTemplatePackageNode) {
			XFileTemplatePackageNode node = (XFileTemplatePackageNode) treeNode;
			String id = node.getXfileTemplatePackage().getId();
			// reload the package so the view shows the stored state
			XfileTemplatePackage templatePackage = (XfileTemplatePackage) manager
					.get(new XfileTemplatePackage(), id);
			node.setXfileTemplatePackage(templatePackage);
		}
		getInstance().getFileView().setInput(treeNode);
	}
}
