/*
 * Top node of the search tree with one child, an unnamed SearchQMSNode created on first request
 * and then cached. It carries no model: getModel returns null and setModel ignores its argument.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import java.util.ArrayList;
import java.util.List;

public class SearchTopNode extends QMSBuilderItemNode {
	private QMSBuilderItemNode[] childs;
	
	/**
	 * Icon path returned by getImage.
	 */
	private String image = "icons/002质量管理体系QMSSmall.gif";
	
	public String getImage() {
		return image;
	}
	
	/**
	 * 取得当前节点的子节点数据。
	 * 
	 * @return 子节点数据数组
	 */
	  public Object[] getChildNodes() {
	    // Built once and reused, so the subtree below keeps the same root instance across calls.
	    if (childs == null) {
	      List<QMSBuilderItemNode> list = new ArrayList<QMSBuilderItemNode>();
	      QMSBuilderItemNode topNode = new SearchQMSNode(""); 
	      list.add(topNode);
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
