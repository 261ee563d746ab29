/*
 * Builds the rows of the template table for whichever tree node is selected.
 */
package com.briraria.qms.common.xfile;

import java.util.ArrayList;
import java.util.List;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateSet;

/**
 * 表格表中的行：表格节点下是不在包中的表格，包节点下是包中的表格，表格集节点下是集中的表格。
 * 包与表格集按编号重新读取，表中是保存后的状态。
 */
public class XFileTableData {

	private XFileTemplatePackageManager manager = (XFileTemplatePackageManager) ObjectFactory
			.getObject("xfileTemplatePackageManager");

	public List getInputList(Object node) {
		// A new list is returned on each call, so callers may change it freely.
		List result = new ArrayList();
		// The top node lists templates outside any package; a node type not handled below yields
		// an empty list.
		if (node instanceof QMSXFileTemplateNode) {
			result.addAll(manager.getRootXFileTemplates());
		} else if (node instanceof XFileTemplatePackageNode) {
			XfileTemplatePackage p = ((XFileTemplatePackageNode) node).getXfileTemplatePackage();
			// Package and set are reloaded by id so the rows reflect stored state; if the record
			// no longer exists the result stays empty.
			p = (XfileTemplatePackage) manager.get(XfileTemplatePackage.class, p.getId());
			if (p != null) {
				result.addAll(p.getXfileTemplates());
			}
		} else if (node instanceof QMSXFileTemplateSetNode) {
			XfileTemplateSet set = ((QMSXFileTemplateSetNode) node).getXfileTemplateSet();
			set = (XfileTemplateSet) manager.get(XfileTemplateSet.class, set.getId());
			if (set != null) {
				result.addAll(set.getXfileTemplates());
			}
		}
		return result;
	}
}
