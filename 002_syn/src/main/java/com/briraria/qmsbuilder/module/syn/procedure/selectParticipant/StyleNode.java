/*
 * Tree node for the system participant, always selectable. Its name "系统" also serves as its id and
 * matches the marker ParticipantTreeData puts in its filter for system actors.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

/**
 * 系统 树节点
 * 
 */

public class StyleNode extends AbstractTreeNode{

	public StyleNode(AbstractTreeNode parent) {
		super(parent);
	}

	@Override
	public String getName() {
		return "系统";
	}

	@Override
	public boolean isEnable() {
		return true;
	}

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
