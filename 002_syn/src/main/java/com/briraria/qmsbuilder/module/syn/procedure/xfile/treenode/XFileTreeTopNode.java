/*
 * Top tree node with a fixed icon path and a single child, a new QMSXFileTemplateNode. The child
 * list is built once on first request and then reused.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @内容  顶层节点：质量管理体系
 */
public class XFileTreeTopNode extends QMSBuilderItemNode{

	private QMSBuilderItemNode[] childs ;
	private String image = "icons/002质量管理体系QMSSmall.gif";
	
	public String getImage(){
		return image;
	}
	
	
	@Override
	public Object[] getChildNodes() {
		if (childs == null){
			List<QMSBuilderItemNode> list = new ArrayList<QMSBuilderItemNode>();
			list.add(new QMSXFileTemplateNode());
			
			// The sized array is passed to toArray so the result is typed as QMSBuilderItemNode[].
			// Here the list holds one item, so childs has length 1.
			childs = new QMSBuilderItemNode[list.size()];
			childs = list.toArray(childs);
		}
		return childs;
	}


	public Object getModel() {
		return null;
	}


	public void setModel(Object model) {
	}

	
}
