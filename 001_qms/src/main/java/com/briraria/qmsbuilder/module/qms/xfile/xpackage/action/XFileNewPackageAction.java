/*
 * Creates a template package through EditXFilePackageDialog, optionally under the selected
 * package, then saves it and refreshes the view. selectionChanged accepts tree nodes directly, or
 * unwraps GEF edit parts through their AbstractParentModel's node. A package node becomes both the
 * parent (node) and the refresh target (treeNode); a QMSXFileTemplateNode clears the parent and
 * sets only treeNode. On OK, saveAndRefresh saves the package, passes node to
 * NewObjectUILogicManager_qms.add and has XFileUtil refresh from treeNode.
 */
package com.briraria.qmsbuilder.module.qms.xfile.xpackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action.EditXFilePackageDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplatePackage;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class XFileNewPackageAction extends AbstraceXFileAction implements
		IObjectActionDelegate {
	/**
	 * Refresh target for XFileUtil; keeps its old value when a new selection matches neither
	 * accepted type.
	 */
	private QMSBuilderItemNode treeNode = null;
	/**
	 * Parent package node; null when a QMSXFileTemplateNode was selected, so the dialog gets no
	 * parent.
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
		if(node!=null){
			dialog.setParentXPackage(node.getXfileTemplatePackage());
		}
		dialog.setFrom(11);
		// Cancel or close saves nothing and changes no view.
		if (dialog.open() == Dialog.OK) {
			XfileTemplatePackage xPackage = dialog.getXPackage();
			saveAndRefresh(xPackage);
		}
	}

	private void saveAndRefresh(XfileTemplatePackage xPackage) {
		try {
			xfileTemplatePackageManager.saveXFileTemplatePackage(xPackage);
		} catch (Exception e) {
			// After the stack trace and error dialog it returns, so neither the add nor the
			// refresh happens on a failed save.
			e.printStackTrace();
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "错误信息", "保存表格包时错误！" + e.getMessage());
			return;
		}

		// This passes the selected parent node, which may be null, not a node built for the new
		// package.
		NewObjectUILogicManager_qms.getInstance().add((node));
		XFileUtil.getInstance().setXfileTreeNode(treeNode);
		XFileUtil.getInstance().refreshXFileView();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			Object selectedObject = s.getFirstElement();
			// The cast assumes every edit part here has an AbstractParentModel model; other models
			// would throw ClassCastException.
			if(selectedObject instanceof AbstractGraphicalEditPart){
				AbstractGraphicalEditPart part = (AbstractGraphicalEditPart)selectedObject;
				selectedObject = ((AbstractParentModel)part.getModel()).getNode();
			}
			// For example, selecting a package node sets node and treeNode to that node; selecting
			// a QMSXFileTemplateNode sets node to null and treeNode to it.
			if (selectedObject instanceof XFileTemplatePackageNode) {
				node = (XFileTemplatePackageNode) selectedObject;
				treeNode = node;
			} else if(selectedObject instanceof QMSXFileTemplateNode){
				node = null;
				treeNode = (QMSBuilderItemNode)selectedObject;
			}
		}
	}

}
