/*
 * Base tree node for a workflow actor. It lists the actor's activities as child nodes and chooses
 * the inner or outer activity node class from the actor's procedure. The actor must be set before
 * the name or children are read. The model accessors hold nothing.
 */
package com.briraria.qmsbuilder.module.syn.treenode.procedure;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractActorNode extends SynItemNode {
	private String image = "icons/12参与者.gif";
	private QmsActor qmsActor;

	protected String getImage() {
		return image;
	}

	public String getName() {
		return qmsActor.getName();
	}

	public QmsActor getQmsActor() {
		return qmsActor;
	}

	public void setQmsActor(QmsActor qmsActor) {
		this.qmsActor = qmsActor;
	}

	public Object[] getChildNodes() {
		// The inner or outer decision is made once per call and applies to every child built in
		// the loop.
		boolean inner = ProcedureUtil.instance.isInner(qmsActor.getProcedure());

		List<QmsActivity> list = qmsActor.getQmsActivities();
		List<AbstractActivityNode> childs = new ArrayList<AbstractActivityNode>();
		// A null activity list yields an empty array.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				QmsActivity activity = list.get(i);
				// 跳过类型为2的活动
				if (activity.getType().equals(2)) {
					continue;
				}
				AbstractActivityNode node;
				if (inner) {
					node = new ActivityNodeInner();
				} else {
					node = new ActivityNodeOuter();
				}
				node.setQmsActivity(activity);
				node.setParent(this);
				childs.add(node);
			}
		}

		return childs.toArray();
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
