/*
 * Tree node for an inner procedure that always shows the flow icon and the procedure's name. It
 * overrides no child lookup, and its model accessors store nothing.
 */
package com.briraria.qmsbuilder.module.syn.treenode.procedure;

import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

/**
 * 公共子流程(体内)，也叫作枝节点
 */
public class WfProcedureNodeInner extends SynItemNode {
	private String image = "icons/088流程图Flow.gif";
	private WfProcedure wfProcedure;

	protected String getImage() {
		return image;
	}

	public String getName() {
		return wfProcedure.getName();
	}

	public void setWfProcedureNode(WfProcedure wfProcedure) {
		this.wfProcedure = wfProcedure;
	}

	public WfProcedure getWfProcedure() {
		return wfProcedure;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
