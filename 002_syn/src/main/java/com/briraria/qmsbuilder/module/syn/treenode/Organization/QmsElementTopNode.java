/*
 * Wraps a single given object as the node's only child, returned the same way for the normal and
 * the level view.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization;

public class QmsElementTopNode extends QmsElementCommTreeNode {

	private Object node = null;

	@Override
	public Object[] getChildNodes() {
		// A null object still yields a one-element array holding null.
		return new Object[] { node };
	}

	public QmsElementTopNode(boolean inLevel,Object object) {
		super(inLevel);
		this.node=object;
	}

	@Override
	public Object[] getLevelChildNodes(Object n) {
		return new Object[] { node };
	}
}
