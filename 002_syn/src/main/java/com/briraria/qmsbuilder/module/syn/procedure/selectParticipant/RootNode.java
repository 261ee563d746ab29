/*
 * Top-level tree node whose id is its display name; it has no root object and ignores
 * setRootObject.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

/**
 * 树的根节点
 *
 */

public class RootNode extends AbstractTreeNode {

	@Override
	public Object getRootObject() {
		return null;
	}

	@Override
	public void setRootObject(Object object) {
	}

	@Override
	public String getObjectId() {
		return getName();
	}

}
