/*
 * Nodes of a form's field tree; addChild links parent and child, and paths and reference names are
 * derived by walking up the parent chain. Name, type and repeating are fixed at construction.
 */
package com.briraria.passsyn.xfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格的一个域。没有下级的域是信息域（type 为 string、integer、double、date、dateTime、time、boolean
 * 或 xhtml），有下级的是分组（type 为 null，repeating 时可重复）。refName = 表格标识 + ":" + 域在数据中的路径，
 * 例如 "3f2a…:/my:myFields/my:岗位"，域关系与活动的表格权限都以它为键。
 */
public class XFileField {

	private String name;

	private String type;

	private boolean repeating;

	private XFileField parent;

	private List<XFileField> children = new ArrayList<XFileField>();

	private String formId;

	public XFileField(String formId, String name, String type, boolean repeating) {
		this.formId = formId;
		this.name = name;
		this.type = type;
		this.repeating = repeating;
	}

	public void addChild(XFileField field) {
		// Sets the back-link that getPath relies on; a field added to two parents keeps only the
		// last one.
		field.parent = this;
		children.add(field);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isRepeating() {
		return repeating;
	}

	public XFileField getParent() {
		return parent;
	}

	public List<XFileField> getChildren() {
		return children;
	}

	/** 域在数据文档中的路径，例如 /my:myFields/my:group1/my:group2 */
	public String getPath() {
		// Each level adds "/my:" plus its name; a root named myFields with child "a" gives
		// "/my:myFields/my:a".
		return (parent == null ? "" : parent.getPath()) + "/" + XFileTemp.PREFIX + ":" + name;
	}

	public String getRefName() {
		return formId + ":" + getPath();
	}

	/** 本域之下所有没有下级的域，按表格中的顺序 */
	public List<XFileField> getleafageXFileField() {
		List<XFileField> leaves = new ArrayList<XFileField>();
		for (XFileField child : children) {
			// A group with no children counts as a leaf here, and the field itself is never
			// included.
			if (child.children.isEmpty()) {
				leaves.add(child);
			} else {
				leaves.addAll(child.getleafageXFileField());
			}
		}
		return leaves;
	}
}
