package com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * 产品结构树的内容：输入为产品节点的列表，下级为节点的 getChildNodes
 */
public class ProductTreeContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		if (inputElement instanceof List) {
			return ((List<?>) inputElement).toArray();
		}
		return new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		return ((QMSBuilderItemNode) parentElement).getChildNodes();
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
