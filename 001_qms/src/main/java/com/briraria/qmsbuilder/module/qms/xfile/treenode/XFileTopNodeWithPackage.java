/*
 * Top node of the package tree, with a single XFileRootNodeWithPackage child of the same name that
 * is created once and cached. The xNode set here is passed to that child when it is created, so
 * xNode must be set before the first getChildNodes call.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;

import java.util.ArrayList;
import java.util.List;

public class XFileTopNodeWithPackage extends AbstractXFileNode{
	
	private XFileRootNodeWithPackage[] childs ;
	private QMSXFileTemplateSetNode xNode;
	public XFileTopNodeWithPackage(String name){
		this.name = name;
	}
	
	protected String getImage() {
		return null ;
	}

	public Object[] getChildNodes() {
		if(childs==null){
			List<XFileRootNodeWithPackage> list = new ArrayList<XFileRootNodeWithPackage>();
			list.add(new XFileRootNodeWithPackage(name));
			childs = new XFileRootNodeWithPackage[list.size()];
			for(int i=0;i<list.size();i++){
				childs[i]=list.get(i);
				childs[i].setXNode(xNode);
			}
			// The array already has the list's size, so toArray fills it in place with the same
			// child.
			childs = list.toArray(childs);
		}
		return childs ;
	}

	@Override
	public String getObjectId() {
		return "";
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}

	public QMSXFileTemplateSetNode getXNode() {
		return xNode;
	}

	public void setXNode(QMSXFileTemplateSetNode node) {
		xNode = node;
	}
}
