/*
 * Edits the template set behind the set node selected in the tree. selectionChanged keeps both the
 * QMSXFileTemplateSetNode and its XfileTemplateSet, and run passes both into EditXFileSetDialog.
 * On OK, save persists the dialog's set, tells the UI-logic manager to update that node, and
 * resets the file view's input to the tree node held in XFileUtil.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.EditXFileSetDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplateSet;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenXFileSetAction implements IObjectActionDelegate {

	private QMSXFileTemplateSetNode node;
	private XfileTemplateSet set;
	/**
	 * Static, so it is fetched from the object factory once, when the class is loaded.
	 */
	private static XFileTemplateSetManager xfileTemplateSetManager = (XFileTemplateSetManager) ObjectFactory
			.getObject("xfileTemplateSetManager");

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	@Override
	public void run(IAction action) {
		Shell shell = Display.getCurrent().getActiveShell();
		EditXFileSetDialog dialog = new EditXFileSetDialog(shell);
		dialog.setXNode(node);
		dialog.setFrom(11);
		dialog.setXfileTemplateSet(set);
		if (dialog.open() == Window.OK) {
			save(dialog.getXfileTemplateSet());
		}

	}

	private void save(XfileTemplateSet fileTemplateSet) {
		xfileTemplateSetManager.saveXFileTemplateSet(fileTemplateSet);
		NewObjectUILogicManager_qms.getInstance().update(node);
		Object o = XFileUtil.getInstance().getXfileTreeNode();
		XFileUtil.getInstance().getFileView().setInput(o);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// A selection whose first element is not a set node leaves node and set at their
			// earlier values, so run opens the last set node chosen, or null if none was chosen.
			if (s.getFirstElement() instanceof QMSXFileTemplateSetNode) {
				node = (QMSXFileTemplateSetNode) s.getFirstElement();
				set = node.getXfileTemplateSet();
			}
		}

	}

}
