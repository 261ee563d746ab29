package com.briraria.qmsbuilder.module.qms.mainmodel;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Model of one part of the overview diagram: the tree node it stands for and the rectangle the
 * part takes in the root's XYLayout.
 */
public abstract class AbstractParentModel {

	private QMSBuilderItemNode node;

	protected Rectangle constraints;

	public AbstractParentModel(QMSBuilderItemNode node) {
		this.node = node;
	}

	public QMSBuilderItemNode getNode() {
		return node;
	}

	public Rectangle getConstraints() {
		return constraints;
	}
}
