/*
 * Root node that holds exactly one child, an XFileNode built from the template given to the
 * constructor. The child is created on the first getChildNodes call and the same one-element array
 * is returned afterwards. The object id is always the empty string.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode;

import com.briraria.qms.common.treenode.xfile.AbstractXFileNode;
import com.briraria.qms.common.treenode.xfile.XFileNode;
import com.briraria.xfile.model.XfileTemplate;

/**
 * 
 * @内容    所有文件的根节点
 */
public class XFileRootNodeForControl extends AbstractXFileNode {
	
	private XFileNode[] childs;
	

	private XfileTemplate template;
	public  XFileRootNodeForControl(XfileTemplate template){
		this.template = template;
	}

	protected String getImage() {
		return null;
	}

	/**
	 * Lazy creation means the template is read only when the tree first expands this node, not at
	 * construction.
	 */
	public Object[] getChildNodes() {
		if (childs == null){
			childs = new XFileNode[1];
			childs[0] = new XFileNode(template);
		}
			
		return childs;
	}

	public String getObjectId() {
		return "";
	}
	
	public Object getModel(){
		return null;
	}	

	public void setModel(Object model) {		
	}

}
