/*
 * Sets the enabled state of tree nodes as they are expanded: each direct child of the expanded
 * node gets a state from nodeEnable, applied through HandlerTreeViewer.instance, and children
 * already marked selected are reselected later on the UI thread.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.qmsbuilder.module.syn.Activator;

import java.util.List;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 树结构监听器
 */
public class TreeViewListener implements ITreeViewerListener {
	private TreeViewer tv;
	/**
	 * When true, a node's own enable flag is ignored and only the type of its object decides.
	 */
	private boolean fromCheck;

	public TreeViewListener(TreeViewer tv, boolean fromCheck) {
		this.tv = tv;
		this.fromCheck=fromCheck;
	}

	public void treeCollapsed(TreeExpansionEvent event) {

	}

	public void treeExpanded(TreeExpansionEvent event) {
		try {
			AbstractTreeNode tn = (AbstractTreeNode) event.getElement();
			// 直接遍历子节点, 设置当前可用或不可用.
			setEnabled(tn);
		} catch (Exception e) {
			Activator.getDefault().error(
					"展开树节点出错", e);
			e.printStackTrace();
		}

	}

	private void setEnabled(AbstractTreeNode tn) {
		// Only direct children are visited; deeper levels get their state when they are expanded
		// in turn.
		List sl = tn.getChildren();
		for (Object object : sl) {
			AbstractTreeNode node = (AbstractTreeNode) object;
			HandlerTreeViewer.instance.setEnabled(tv, node, nodeEnable(node));
			if(node.isSelected()){
				// selected after the expansion: setSelection shows the item, and while GTK is still
				// expanding the row that would expand it again and re-enter treeExpanded
				final AbstractTreeNode selected = node;
				tv.getControl().getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (!tv.getControl().isDisposed()) {
							tv.setSelection(new StructuredSelection(selected));
						}
					}
				});
			}
		}
	}
	private boolean nodeEnable(AbstractTreeNode node){
		if(fromCheck){
			if(node.getObject()!=null&&node.getObject() instanceof QmsElement){
				QmsElement element=(QmsElement)node.getObject();
				// Enabled only for a QmsElement whose type equals "4"; any other object, or a null
				// object, disables the node.
				if(element.getType().equals("4")){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}else{
			return node.isEnable();
		}
	}

}
