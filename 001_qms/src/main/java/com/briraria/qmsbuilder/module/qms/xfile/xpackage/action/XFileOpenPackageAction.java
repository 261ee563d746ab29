/*
 * Edits the selected template package in EditXFilePackageDialog and saves the result. run fills
 * the dialog with the node's package and that package's parent. On OK it saves the returned
 * package and calls NewObjectUILogicManager_qms.update on the same node. selectionChanged keeps
 * the first selected XFileTemplatePackageNode, and run relies on one having been stored.
 */
package com.briraria.qmsbuilder.module.qms.xfile.xpackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action.EditXFilePackageDialog;
import com.briraria.xfile.model.XfileTemplatePackage;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class XFileOpenPackageAction extends AbstraceXFileAction implements
		IObjectActionDelegate {

	/**
	 * Set only by selectionChanged and kept across selections of other types.
	 */
	private XFileTemplatePackageNode node = null;
	private static XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager) ObjectFactory
			.getObject("xfileTemplatePackageManager");

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run() {
		Shell shell = Display.getCurrent().getActiveShell();
		EditXFilePackageDialog dialog = new EditXFilePackageDialog(shell);
		dialog.setXPackage(node.getXfileTemplatePackage());
		dialog.setParentXPackage(node.getXfileTemplatePackage().getParent());
		dialog.setFrom(12);
		// Cancel or close leaves the package unsaved and the node untouched.
		if (dialog.open() == Dialog.OK) {
			XfileTemplatePackage xPackage = dialog.getXPackage();
			saveAndRefresh(xPackage);
		}
	}

	private void saveAndRefresh(XfileTemplatePackage xPackage) {
		try {
			xfileTemplatePackageManager.saveXFileTemplatePackage(xPackage);
		} catch (Exception e) {
			// Only the exception message is shown, and the early return skips the update call.
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误信息",
					"保存表格包时错误！" + e.getMessage());
			return;
		}
		// Updates the node whose package was edited rather than adding a new one.
		NewObjectUILogicManager_qms.getInstance().update((node));
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// Other selections keep the previously stored node.
			if (s.getFirstElement() instanceof XFileTemplatePackageNode) {
				node = (XFileTemplatePackageNode) s.getFirstElement();
			}
		}
	}
}
