/*
 * Node in a tree of element and attribute definitions tied to an XfileTemplate; type 1 marks an
 * attribute, which has no children. getRefName builds a slash-separated path from the root down to
 * this node.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.xfile.model.XfileTemplate;

import java.util.HashSet;
import java.util.Set;

@Deprecated
public class XFileDataDocumentDef {
	public static int ELEMENT = 0;
	public static int ATTRIBUTE = 1;
	public XfileTemplate xFileTemplate;
	private String id; 
	private String name;
	private int type = 0;
	private XFileDataDocumentDef parent;
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	private Set<XFileDataDocumentDef> childs = new HashSet<XFileDataDocumentDef>();
	public XFileDataDocumentDef getParentElement() {
		return parent;
	}
	/**
	 * Also adds this node to the parent's children, so the parent must not be an attribute:
	 * getChilds returns null for an attribute and the add then fails.
	 */
	public void setParentElement(XFileDataDocumentDef parent) {
		this.parent = parent;
		if(parent!=null)
			parent.getChilds().add(this);
	}
	
	XFileDataDocumentDef getParent(){
		return parent;
	}
	
	void setParent(XFileDataDocumentDef parent){
		this.parent = parent;
	}
	
	public Set<XFileDataDocumentDef> getChilds() {
		// attributes have no children
		if(type==1)
			return null;
		return childs;
	}
	public void setChilds(Set<XFileDataDocumentDef> childs) {
		if(type==1)
			return ;
		this.childs = childs;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getRefName(){
		String ret= getName();
		if(type==1)
			ret="@"+ret;

		XFileDataDocumentDef tempParent = getParent();
		while(tempParent!=null) {
			ret = tempParent.getName()+"/"+ret;
			tempParent = tempParent.getParent();
		}
		return ret;
	}
	public XfileTemplate getXFileTemplate() {
		return xFileTemplate;
	}
	public void setXFileTemplate(XfileTemplate xfileTemplate) {
		xFileTemplate = xfileTemplate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
