/*
 * Adds the single template selected in the chooser tree to the chosen set held by
 * HandleChooseXFile, then refreshes the table, listeners and delete buttons.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.qmsbuilder.module.qms.xfile.treenode.XFileNodeWithoutChild;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleChooseXFile;
import com.briraria.xfile.model.XfileTemplate;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonAddSelectionListener implements SelectionListener {

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		HandleChooseXFile handle = HandleChooseXFile.getInstance();
		TreeViewer treeViewer = HandleChooseXFile.getInstance().getTreeViewer();
		StructuredSelection selection = (StructuredSelection) treeViewer
				.getSelection();
		// Only leaf nodes carry a template. A package node, an empty selection or an already
		// chosen leaf leaves everything unchanged.
		if (selection.getFirstElement() instanceof XFileNodeWithoutChild) {
			XFileNodeWithoutChild node = (XFileNodeWithoutChild) selection
					.getFirstElement();
			if (node.isChoosed()) {
				return;
			}
			node.setChoosed(true);
			treeViewer.refresh(node);

			Set<XfileTemplate> choosedXfileTemplates = handle
					.getXfileTemplates();
			// The chosen set can be null, for example after delete-all passes null to
			// setXfileTemplates, so a new set is started. Being a HashSet, it ignores a template
			// already present.
			if (choosedXfileTemplates == null) {
				choosedXfileTemplates = new HashSet<XfileTemplate>();
			}
			choosedXfileTemplates.add(node.getXfileTemplate());

			handle.setXfileTemplates(choosedXfileTemplates);

			handle.refreshTableInput();
			handle.runListener();

			// Add-all is left as it is, since other templates may still be unchosen.
			handle.refreshBDeleteAllEnabled(true);
			handle.refreshBDeleteEnabled(true);
		}
	}
}
