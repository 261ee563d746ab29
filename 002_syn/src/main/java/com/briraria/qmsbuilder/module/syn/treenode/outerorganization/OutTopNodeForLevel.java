/*
 * Tree node whose single child is the wrapped QmsElementCommTreeNode. setNode must be called
 * before children are requested, since getChildNodes marks that node as in-level and returns it as
 * the only child.
 */
package com.briraria.qmsbuilder.module.syn.treenode.outerorganization;

import com.briraria.qmsbuilder.module.syn.treenode.Organization.QmsElementCommTreeNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

public class OutTopNodeForLevel extends SynItemNode {
	private QmsElementCommTreeNode node=null;

	@Override
	protected String getImage() {
		return null;
	}

	@Override
	public Object[] getChildNodes() {
		node.setInLevel(true);
		return new Object[]{node};
	}

	public QmsElementCommTreeNode getNode() {
		return node;
	}

	public void setNode(QmsElementCommTreeNode node) {
		this.node = node;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
		
	}
}
