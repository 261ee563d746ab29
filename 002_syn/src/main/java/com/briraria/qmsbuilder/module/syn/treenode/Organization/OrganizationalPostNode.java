/*
 * Tree node for a post element. It shows the element's name and takes its icon from the element's
 * QMS flag.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization;

import com.briraria.app.xflow.qms.model.QmsElement;

public class OrganizationalPostNode extends QmsElementCommTreeNode {

	private String image = "icons/005qm岗位.gif";
	private String imageno = "icons/084组织成员Organization Unit.gif";



	
public OrganizationalPostNode(QmsElement qmsElement,boolean inLevel) {
	super(inLevel);
		this.qmsElement = qmsElement;
	}






	@Override
	protected String getImage() {
		// Elements flagged QMS get the post icon and all others get the organization-member icon;
		// a null element throws NullPointerException here.
		if (qmsElement.isQms()) {
			return image;
		} else{//老数据
			return imageno;
		}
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
