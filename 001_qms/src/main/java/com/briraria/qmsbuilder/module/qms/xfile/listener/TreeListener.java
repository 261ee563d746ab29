/*
 * Registers as a tree viewer listener but ignores expand and collapse events. Its private helper
 * reports whether a template's id equals the id of any template in HandleChooseXFile's chosen set,
 * and returns false when that set is null.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.util.HandleChooseXFile;
import com.briraria.xfile.model.XfileTemplate;

import java.util.Set;

import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.TreeExpansionEvent;

public class TreeListener implements ITreeViewerListener {

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {

	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {

	}

	@SuppressWarnings("unused")
	private boolean isChoosed(XfileTemplate xfileTemplate) {
		Set<XfileTemplate> xfileTemplates = HandleChooseXFile.getInstance()
				.getXfileTemplates();
		if (xfileTemplates != null) {
			for (XfileTemplate x : xfileTemplates) {
				if (x.getId().equals(xfileTemplate.getId())) {
					return true;
				}
			}
		}
		return false;
	}
}
