/*
 * Top node that always has exactly one child: an XFileRootNode with the same name, created on the
 * first getChildNodes call and reused afterwards. It has no icon, no model and an empty object id.
 */
package com.briraria.qmsbuilder.module.qms.xfile.treenode;

import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;

import java.util.ArrayList;
import java.util.List;

public class XFileTopNode extends AbstractXFileNode{
	

	private XFileRootNode[] childs ;
	
	public XFileTopNode(String name){
		this.name = name;
	}
	
	protected String getImage() {
		return null ;
	}

	public Object[] getChildNodes() {
		if(childs==null){
			List<XFileRootNode> list = new ArrayList<XFileRootNode>();
			list.add(new XFileRootNode(name));
			childs = new XFileRootNode[list.size()];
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
}
