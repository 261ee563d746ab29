/*
 * Leaf tree node for a department-type QmsElement. It has no children, shows the element's own
 * name, and picks its icon from the element's isQms and isSyn flags.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

public class OrganizationalDepartmentNode extends QmsElementCommTreeNode {

	private String image = "icons/41-Package.gif";
	private String image1 = "icons/003qm组织.gif";
	private String image2 = "icons/独立职能部门1.gif";
	private String image3 = "icons/独立职能部门2.gif";

	@Override
	protected String getImage() {
		// The flag pair selects one of four icons: qms only gives image1, syn only gives image2,
		// both give image3, and neither, or no element at all, gives the package icon.
		if (qmsElement != null) {
			if (qmsElement.isQms() && !qmsElement.isSyn()) {
				return image1;
			} else if (!qmsElement.isQms() && qmsElement.isSyn()) {
				return image2;
			} else if (qmsElement.isQms() && qmsElement.isSyn()) {
				return image3;
			} else {
				return image;
			}
		}

		return image;
	}

	public OrganizationalDepartmentNode(QmsElement qmsElement) {
		super(false);
		this.qmsElement = qmsElement;
	}

	@Override
	public QmsElement getQmsElement() {
		return qmsElement;
	}

	@Override
	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	@Override
	public Object[] getChildNodes() {

		return NO_CHILDREN;
	}

	@Override
	public String getName() {

		return qmsElement.getName();
	}
		
	public boolean testAttribute(Object target, String name, String value) {
		// Answers true for every attribute test, unlike OrganizationNode.
		return true;
	}

}
