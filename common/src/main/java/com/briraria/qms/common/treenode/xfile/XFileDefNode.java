/*
 * Node for one field of a form definition; its children are the field's child fields, wrapped anew
 * on each call, and its object id is the field's reference name.
 */
package com.briraria.qms.common.treenode.xfile;

import java.util.ArrayList;
import java.util.List;

import com.briraria.passsyn.xfile.XFileField;

/**
 * 表格中的一个域；下级为分组中的域
 */
public class XFileDefNode extends AbstractXFileNode {

	private XFileField xFileField;

	public XFileDefNode(XFileField xFileField) {
		this.xFileField = xFileField;
	}

	public XFileField getXFileField() {
		return xFileField;
	}

	public String getName() {
		return xFileField.getName();
	}

	public String getObjectId() {
		return xFileField.getRefName();
	}

	public Object[] getChildNodes() {
		return createNodes(this, xFileField.getChildren());
	}

	/**
	 * Shared with XFileNode: wraps each field in list order and sets the given object as parent;
	 * the list must not be null.
	 */
	static Object[] createNodes(Object parent, List<XFileField> fields) {
		List<XFileDefNode> nodes = new ArrayList<XFileDefNode>();
		for (XFileField field : fields) {
			XFileDefNode node = new XFileDefNode(field);
			node.setParent(parent);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	public Object getModel() {
		return xFileField;
	}

	public void setModel(Object model) {
		this.xFileField = (XFileField) model;
	}
}
