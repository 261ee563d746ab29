/*
 * Node for one form template; its object id is the template id and its children are the top-level
 * fields of the template's definition.
 */
package com.briraria.qms.common.treenode.xfile;

import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;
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

	/**
	 * 表格中的域；没有设计内容的表格没有下级
	 */
	public Object[] getChildNodes() {
		if (xfileTemplate.getDatadefContent() == null) {
			return NO_CHILDREN;
		}
		// The definition content is parsed again on every call, and the root's children become the
		// field nodes. Any parse failure is rethrown unchecked as IllegalStateException, since
		// getChildNodes declares no checked exceptions.
		try {
			XFileTemp temp = XFileManager.toXFileTemplate(xfileTemplate.getDatadefContent(), xfileTemplate.getId());
			return XFileDefNode.createNodes(this, temp.getModel().getRoot().getChildren());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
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
