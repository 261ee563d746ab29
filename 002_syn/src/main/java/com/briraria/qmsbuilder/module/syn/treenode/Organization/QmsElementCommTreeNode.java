/*
 * Base class for organization tree nodes: each wraps a QMS element and carries a level-mode flag,
 * a level number and a dt key that compareTo orders by.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

public class QmsElementCommTreeNode extends SynItemNode implements Comparable {

	public QmsElementCommTreeNode(boolean inLevel) {
		super();
		this.inLevel = inLevel;
	}

	protected int level = 0;

	/**
	 * Boxed so it can be null; a null key on either side makes compareTo report the two nodes as
	 * equal.
	 */
	protected Integer dt = 0;

	/**
	 * Set by the constructor, and passed on by subclasses to the children they create.
	 */
	protected boolean inLevel = false;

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

	protected QmsElement qmsElement = null;

	/**
	 * Orders nodes by dt, ascending. It returns 0 when the argument is null or not a
	 * QmsElementCommTreeNode, or when either dt is null. For example, dt 2 compared with dt 5
	 * gives a negative result.
	 */
	@Override
	public int compareTo(Object arg0) {
		Integer i = null;
		if (arg0 != null) {
			if (arg0 instanceof QmsElementCommTreeNode) {
				QmsElementCommTreeNode ddctn = (QmsElementCommTreeNode) arg0;
				i = ddctn.getDt();
			}
		}
		if (i != null && dt != null) {
			return dt.compareTo(i);
		}
		return 0;
	}

	public boolean isInLevel() {
		return inLevel;
	}

	public void setInLevel(boolean inLevel) {
		this.inLevel = inLevel;
	}

	@Override
	protected String getImage() {
		return null;
	}

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}

	public Object getModel() {
		return null;
	}

	public void setModel(Object model) {

	}

}
