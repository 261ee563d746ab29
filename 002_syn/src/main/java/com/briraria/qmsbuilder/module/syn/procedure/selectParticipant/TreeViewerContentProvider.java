package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 参与者树的内容：输入为根节点的列表，下级为节点的 getChildren
 */
public class TreeViewerContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List) {
			return ((List<?>) inputElement).toArray();
		}
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		List<?> children = ((AbstractTreeNode) parentElement).getChildren();
		return children == null ? new Object[0] : children.toArray();
	}

	public Object getParent(Object element) {
		return ((AbstractTreeNode) element).getParent();
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
