/*
 * Leaf tree node for one external organization element, showing its name under a fixed icon with
 * no children.
 */
package com.briraria.qmsbuilder.module.syn.reg;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;

public class OuterOrganizationNode extends QmsElementCommTreeNode {
	
	/**
	 * This field hides the qmsElement inherited from QmsElementCommTreeNode, and every accessor in
	 * this class uses this one.
	 */
	private QmsElement qmsElement;
	public OuterOrganizationNode(QmsElement qmsElement,boolean inLevel) {
		super(inLevel);
		this.qmsElement = qmsElement;
	}
	private String image = "icons/082组织Organization.gif";
	
	@Override
	public Object[] getChildNodes() {
		return NO_CHILDREN;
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
	
	public String getName(){
		return qmsElement.getName();
	}
	

}
