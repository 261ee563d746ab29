/*
 * Shared helper, reached through the static instance, that finds the SWT TreeItem showing a node
 * by comparing object ids, then greys it or reports whether it shows the normal colour. The search
 * result is held in the treeItem field, which getTreeItem resets before each walk, so searches
 * must not overlap.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.model.QmsElement;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 将树节点置为不可用状态(灰色显示),并按节点ID查找对应的树节点
 * 
 * 
 */
public class HandlerTreeViewer {
	private TreeItem treeItem = null;
	public static HandlerTreeViewer instance = new HandlerTreeViewer();

	/**
	 * 设置树节点的可用性
	 * 
	 * @param tv
	 * @param node
	 * @param isEnabled
	 */
	public void setEnabled(TreeViewer tv, AbstractTreeNode node,
			boolean isEnabled) {
		TreeItem treeItem = this.getTreeItem(tv, node);
		if (treeItem != null) {
			// Only disabling has an effect: true leaves the current colour as it is.
			if (isEnabled == false) {
				treeItem.setForeground(Display.getDefault().getSystemColor(
						SWT.COLOR_GRAY));
			}

		}

	}

	private boolean isPost(AbstractTreeNode node) {
		if (node.getObject() instanceof QmsElement) {
			QmsElement qe = (QmsElement) node.getObject();
			if (qe.getType().equals("4")) {
				return true;
			}
		}
		return false;
	}
	
	public Boolean getEnabled(CheckboxTreeViewer ctv, AbstractTreeNode node) {
		TreeItem treeItem = this.getTreeItem(ctv, node);
		// True only when the item is found and its foreground equals SelectParticipantDialog's
		// normal colour; a missing item counts as disabled.
		if (treeItem != null
				&& treeItem.getForeground().equals(SelectParticipantDialog.getColorNormal())) {
			return true;
		}
		return false;

	}

	/** 查找给出对象的树节点 */
	public TreeItem getTreeItem(TreeViewer tv, AbstractTreeNode node) {
		TreeItem[] items = tv.getTree().getItems();
		this.treeItem = null;
		return this.findItem(items, node);

	}

	/**
	 * 根据ID在传入树节点集合中进行查找 1.首先比较节点ID与树节点的ID
	 * 2.如果相符合，直接返回节点；如果不相符合，则递归在该树节点的子节点中进行查找，直到找到或者所有树节点皆查找完毕
	 * 
	 * @param items
	 * @param node
	 * @return 找到的树节点
	 */

	private TreeItem findItem(TreeItem[] items, AbstractTreeNode node) {
		String nodeId = this.getId(node);
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				TreeItem item = items[i];
				AbstractTreeNode o = (AbstractTreeNode) item.getData();
				// Items without data, such as JFace's placeholders under unexpanded nodes, are
				// skipped by the id test but their sub-items are still searched.
				if (o != null) {
					if (getId(o).equals(nodeId)) {
						treeItem = item;
						break;
					}
				}
				TreeItem[] subItems = item.getItems();
				this.findItem(subItems, node);
			}
		}
		return this.treeItem;

	}

	private String getId(AbstractTreeNode node) {
		return node.getObjectId();
	}

}
