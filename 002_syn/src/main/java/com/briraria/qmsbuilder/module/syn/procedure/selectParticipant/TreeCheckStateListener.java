/*
 * Check-state listener for a CheckboxTreeViewer that lets only nodes holding a type "4" QmsElement
 * change state; any other change is reverted at once. A checked type "4" node keeps its check only
 * when it is the sole checked element or some other checked element shares its root object.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.model.QmsElement;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;

public class TreeCheckStateListener implements ICheckStateListener {

	private CheckboxTreeViewer ctv;

	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		// The viewer is taken from each event, so one listener can serve any checkbox tree.
		this.ctv = (CheckboxTreeViewer) event.getSource();
		AbstractTreeNode node = (AbstractTreeNode) event.getElement();
		if (isPost(node)) {//是岗位时
			setChecked(node);
		} else {//其他情况不能选及非岗位反选
			unChangeCheckState(event);
		}
	}

	/**
	 * 其他情况不能选及非岗位反选
	 * 
	 * @param event
	 */
	private void unChangeCheckState(CheckStateChangedEvent event) {
		Object element = event.getElement();
		// Setting the opposite of the new state restores what the node had before the click.
		boolean isChecked = !event.getChecked();
		ctv.setChecked(element, isChecked);
	}

	/**
	 * Every checked element is cast to QmsElementNode, and root objects are compared only for
	 * elements with a different id from the node.
	 */
	private boolean isSameRoot(Object[] obs, AbstractTreeNode node) {
		QmsElement element = (QmsElement) node.getObject();
		for (Object o : obs) {
			QmsElementNode oNode = (QmsElementNode) o;
			QmsElement oo = (QmsElement) oNode.getObject();
			if (!oo.getId().equals(element.getId())) {
				if (oNode.getRootObject().equals(node.getRootObject())) {
					return true;
				}
			}
		}
		return false;
	}

	public void setChecked(AbstractTreeNode node) {
		Object[] obs = ctv.getCheckedElements();
		// The check runs only when more than one element is checked, so the first post checked in
		// a tree is always kept.
		if (obs.length > 1) {
			if (!isSameRoot(obs, node)) {
				ctv.setChecked(node, false);
			}
		}
	}

	private boolean isPost(AbstractTreeNode node) {
		if (node.getObject() instanceof QmsElement) {
			QmsElement element = (QmsElement) node.getObject();
			if (element.getType().equals("4")) {
				return true;
			}
		}
		return false;
	}
}
