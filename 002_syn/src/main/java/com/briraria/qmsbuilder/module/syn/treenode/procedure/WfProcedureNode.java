/*
 * Tree node for a workflow procedure, created by activity nodes for child procedures. Its children
 * are actor nodes, one per actor. Both its icon and its children's classes follow ProcedureUtil's
 * inner test on the procedure.
 */
package com.briraria.qmsbuilder.module.syn.treenode.procedure;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共子流程节点，也叫作枝节点
 */
public class WfProcedureNode extends SynItemNode {
	// 体内文件图标
	private String innerImage = "icons/088流程图Flow.gif";
	private String innerErrorImage = "icons/088流程图ErrorFlow.gif";
	// 体外文件图标
	private String outerImage = "icons/087主程序Procedure.gif";
	private String outerErrorImage = "icons/087主程序ErrorProcedure.gif";
	private WfProcedure wfProcedure;

	/**
	 * The icon comes from two checks. The inner test picks the flow or procedure icon set, and
	 * isPerfect picks the normal or error icon within it.
	 */
	protected String getImage() {
		ProcedureUtil instance = ProcedureUtil.instance;
		if (instance.isInner(wfProcedure)) {
			if (wfProcedure.isPerfect()) {
				return innerImage;
			} else {
				return innerErrorImage;
			}
		} else {
			wfProcedure.isValid();
			if (wfProcedure.isPerfect()) {
				return outerImage;
			} else {
				return outerErrorImage;
			}
		}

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

	/**
	 * Unlike the actor node, the actor list is not null-checked, so getQmsActors must return a
	 * list. Each actor gets a fresh node with this node as parent.
	 */
	public Object[] getChildNodes() {
		boolean inner = ProcedureUtil.instance.isInner(wfProcedure);

		List<QmsActor> list = wfProcedure.getQmsActors();
		List<AbstractActorNode> childs = new ArrayList<AbstractActorNode>();
		for (int i = 0; i < list.size(); i++) {
			QmsActor actor = list.get(i);
			AbstractActorNode node;
			if (inner) {
				node = new ActorNodeInner();
			} else {
				node = new ActorNodeOuter();
			}
			node.setQmsActor(actor);
			node.setParent(this);
			childs.add(node);
		}

		return childs.toArray();
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
