/*
 * Top node of the form-template tree in the quality system; it has no model, and its children are
 * rebuilt from two managers on every getChildNodes call. The xfiles list is only stored and
 * returned here.
 */
package com.briraria.qms.common.treenode.xfile;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 质量管理体系中的表格节点：子节点为顶层表格包，其后为表格集
 */
public class QMSXFileTemplateNode extends QMSItemNode {

	private String image = "icons/表格.gif";

	private List<XfileTemplate> xfiles;

	protected String getImage() {
		return image;
	}

	public String getName() {
		return "表格";
	}

	/**
	 * 每次调用都按当前数据重新创建
	 */
	public Object[] getChildNodes() {
		// Both managers are looked up again on each call.
		XFileTemplatePackageManager packageManager = (XFileTemplatePackageManager) ObjectFactory
				.getObject("xfileTemplatePackageManager");
		XFileTemplateSetManager setManager = (XFileTemplateSetManager) ObjectFactory
				.getObject("xfileTemplateSetManager");
		List<QMSItemNode> nodes = new ArrayList<QMSItemNode>();
		// Order is fixed: root packages first, then every template set, so with 2 root packages
		// and 3 sets the array holds packages at 0 and 1 and sets at 2 to 4. Each child gets this
		// node as parent.
		List<XfileTemplatePackage> packages = packageManager.getRootXFileTemplatePackages();
		for (XfileTemplatePackage xpackage : packages) {
			XFileTemplatePackageNode node = new XFileTemplatePackageNode();
			node.setXfileTemplatePackage(xpackage);
			node.setParent(this);
			nodes.add(node);
		}
		List<XfileTemplateSet> sets = setManager.getAllXFileTemplateSets();
		for (XfileTemplateSet set : sets) {
			QMSXFileTemplateSetNode node = new QMSXFileTemplateSetNode(set);
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	public List<XfileTemplate> getXfiles() {
		return xfiles;
	}

	public void setXfiles(List<XfileTemplate> xfiles) {
		this.xfiles = xfiles;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
