/*
 * Tree node for a post element: it holds the QmsElement, shows the post icon and takes its name
 * from the element, so getName fails if no element was set.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

/**
 * QMS系统中，对应的组织岗位节点。
 */
public class OuterOrganizationPostNode extends
		QmsElementCommTreeNode {
	private QmsElement qmsElement;
	private String image = "icons/084组织成员Organization Unit.gif";
	
	public OuterOrganizationPostNode(QmsElement qmsElement,boolean inLevel) {
		super(inLevel);
		this.qmsElement = qmsElement;
	}
	
	
	@Override
	protected String getImage() {
		return image;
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
	public String getName() {
		return qmsElement.getName();
	}
}
