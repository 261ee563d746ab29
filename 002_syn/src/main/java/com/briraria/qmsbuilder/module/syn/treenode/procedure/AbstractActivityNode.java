/*
 * Base tree node for a workflow activity, with the activity supplied through setQmsActivity before
 * any name or child lookup. The name comes from the activity, except types 0 and 5, which get
 * fixed start and end labels. An activity whose procedure is a child procedure gets one
 * WfProcedureNode child. Otherwise it is a leaf.
 */
package com.briraria.qmsbuilder.module.syn.treenode.procedure;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

public abstract class AbstractActivityNode extends SynItemNode {
	private String image = "icons/11活动.gif";
	private QmsActivity qmsActivity;

	protected String getImage() {
		return image;
	}

	/**
	 * Type 0 gives "开始", type 5 gives "结束", and any other type keeps the activity's own name.
	 */
	public String getName() {
		String name = qmsActivity.getName();
		if (qmsActivity.getType() == 0) {
			name = "开始";
		} else if (qmsActivity.getType() == 5) {
			name = "结束";
		}
		return name;
	}

	public QmsActivity getQmsActivity() {
		return qmsActivity;
	}

	public void setQmsActivity(QmsActivity qmsActivity) {
		this.qmsActivity = qmsActivity;
	}

	/**
	 * There is a child only when a procedure exists and isChildProcedure is true. That child is a
	 * fresh WfProcedureNode wrapping the procedure, with this node as parent.
	 */
	public Object[] getChildNodes() {
		if (qmsActivity.getWfProcedure() == null) {
			return NO_CHILDREN;
		}
		if (qmsActivity.getWfProcedure() != null
				&& !qmsActivity.getWfProcedure().isChildProcedure()) {
			return NO_CHILDREN;
		}

		WfProcedure procedure = qmsActivity.getWfProcedure();
		WfProcedureNode node = new WfProcedureNode();
		node.setWfProcedureNode(procedure);
		node.setParent(this);

		return new Object[] { node };
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {
	}
}
