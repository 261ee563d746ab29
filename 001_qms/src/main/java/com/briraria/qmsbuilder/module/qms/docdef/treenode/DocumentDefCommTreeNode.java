/*
 * Base for document-definition tree nodes. It holds the showDel and inLevel flags that parents
 * pass down to the children they create, the tree depth, and a dt value that sets the sort order.
 */
package com.briraria.qmsbuilder.module.qms.docdef.treenode;

import com.briraria.qms.common.treenode.QMSItemNode;

public class DocumentDefCommTreeNode extends QMSItemNode implements Comparable{
	protected boolean showDel;
	/**
	 * Parents set a child's level to their own level plus 1, so nodes directly under a level-0
	 * node get 1.
	 */
	protected int level = 0;
	protected Integer dt = 0;
	protected boolean inLevel = false;
	public DocumentDefCommTreeNode(boolean showDel,boolean inLevel)
	{
		super();
		this.showDel = showDel;
		this.inLevel = inLevel;
	}

	protected String getImage() {
		return null;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {

	}

	public boolean isShowDel() {
		return showDel;
	}

	public void setShowDel(boolean showDel) {
		this.showDel = showDel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Integer getDt() {
		return dt;
	}

	public void setDt(Integer dt) {
		this.dt = dt;
	}

	@Override
	public int compareTo(Object obj) {
		Integer tmpDt = null;
		if(obj != null){
			if(obj instanceof DocumentDefCommTreeNode){
				DocumentDefCommTreeNode node = (DocumentDefCommTreeNode)obj;
				tmpDt = node.getDt();
			}
		}
		if(tmpDt != null && dt != null){
				return dt.compareTo(tmpDt);
		}
		return 0;
	}

	public boolean isInLevel() {
		return inLevel;
	}

	public void setInLevel(boolean inLevel) {
		this.inLevel = inLevel;
	}
}
