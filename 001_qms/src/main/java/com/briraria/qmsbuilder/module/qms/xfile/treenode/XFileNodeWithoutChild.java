/*
 * Leaf template node for the package tree. It never reports children, and its icon switches to a
 * separate image while the choosed flag is set. Two such nodes are equal when their templates' ids
 * are equal, and the duplicate removal in the root-with-package node depends on this.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.qms.common.treenode.xfile.XFileNode;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.resource.ImageDescriptor;

public class XFileNodeWithoutChild extends XFileNode{
	
	private boolean choosed = false;
	
	public XFileNodeWithoutChild(XfileTemplate fileTemplate) {
		super(fileTemplate);
	}
	protected String getImage() {
		if(choosed)
			return "icons/年度计划对勾.gif";
		else
			return super.getImage();
	}
	public Object[] getChildNodes() {
		return NO_CHILDREN ;
	}
	public boolean isChoosed() {
		return choosed;
	}
	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
	public ImageDescriptor getImageDescriptor() {
		if (getImage() == null) {
		    return null;
		}
		return Activator.getImageDescriptor(getImage());
	}
	/**
	 * When the ids differ, or the other object is another kind of node, the parent class's
	 * equality decides.
	 */
	public boolean equals(Object obj) {
		if(obj==null) return false;
		if(obj instanceof XFileNodeWithoutChild){
			XFileNodeWithoutChild other = (XFileNodeWithoutChild)obj;
			if(this.getXfileTemplate().getId().equals(other.getXfileTemplate().getId()))
				return true;
		}
		return super.equals(obj);
	}
}
