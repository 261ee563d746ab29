/*
 * Supplies a JFace tree viewer with its nodes. A collection given as input becomes the top-level
 * elements, and every other input is treated as one parent. Each TreeEntry lists its own children,
 * and hasChildren reuses that same lookup.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.selectQmsElement;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 组织单元树的内容：输入为顶层节点的列表，节点（TreeEntry）的下级由节点自己给出
 */
public class TreeViewerContentProvider implements ITreeContentProvider {

	/**
	 * A non-collection input is passed to getChildren, so its children, or an empty array, become
	 * the top level.
	 */
	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection<?>) inputElement).toArray();
		}
		return getChildren(inputElement);
	}

	/**
	 * Anything that is not a TreeEntry, and a TreeEntry whose child list is null, yields an empty
	 * array rather than null, which hasChildren relies on.
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof TreeEntry) {
			List<?> children = ((TreeEntry) parentElement).getChildren();
			if (children != null) {
				return children.toArray();
			}
		}
		return new Object[0];
	}

	public Object getParent(Object element) {
		return null;
	}

	/**
	 * The full child array is built only to test its length, so the TreeEntry's list is read each
	 * time the viewer asks whether to show an expander.
	 */
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
