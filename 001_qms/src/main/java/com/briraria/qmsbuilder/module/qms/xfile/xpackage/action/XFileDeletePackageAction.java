/*
 * Deletes the template package behind the last selected tree node, after checking it with the
 * user. selectionChanged stores the first selected element when it is an XFileTemplatePackageNode,
 * and run relies on one having been stored. run reloads the package by id from the shared manager
 * and lets isValid approve it: any templates block the delete, and sub-packages need the user's
 * confirmation. It then deletes the package and removes the node from NewObjectUILogicManager_qms.
 */
package com.briraria.qmsbuilder.module.qms.xfile.xpackage.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class XFileDeletePackageAction extends AbstraceXFileAction implements
		IObjectActionDelegate {

	/**
	 * Set only by selectionChanged; a later selection that is not a package node leaves the
	 * previous node in place.
	 */
	private XFileTemplatePackageNode node = null;

	/**
	 * Looked up by name once, when the class loads, and shared by every instance.
	 */
	private static XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager) ObjectFactory
			.getObject("xfileTemplatePackageManager");

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run() {
		XfileTemplatePackage xPackage = node.getXfileTemplatePackage();
		// Replaces the node's package object with the one the manager returns for the same id, so
		// isValid and the delete both work on that object.
		xPackage = (XfileTemplatePackage) xfileTemplatePackageManager
				.get(XfileTemplatePackage.class, xPackage.getId());
		if (isValid(xPackage)) {
			try {
				xfileTemplatePackageManager
						.deleteXFileTemplatePackage(xPackage);
			} catch (Exception e) {
				Activator.getDefault().error("删除模板包", e);
				// Returning here skips the remove call, so the tree node stays when the delete
				// fails.
				return;
			}
			// This follows the try block and is reached only when the delete succeeded.
			NewObjectUILogicManager_qms.getInstance().remove((node));
		}
	}

	/**
	 * Templates make it return false at once with only an information dialog; sub-packages return
	 * false only when the user answers no to the question.
	 */
	private boolean isValid(XfileTemplatePackage xPackage) {
		boolean result = true;
		if (isExistXFileTemplate(xPackage)) {
			MessageDialog
					.openInformation(getShell(), "提示信息", "该包下还有表格，请先删除完表格后再删除包。");
			return false;
		}
		if (isExistSubPackage(xPackage)) {
			boolean b = MessageDialog.openQuestion(getShell(), "询问信息",
					"该包下还有子包，删除包的同时将删除其下的子包，您确认删除吗？");
			if (!b) {
				return false;
			}
		}
		return result;
	}

	private boolean isExistXFileTemplate(XfileTemplatePackage xPackage) {
		boolean b = false;
		Set<XfileTemplate> set = xPackage.getXfileTemplates();
		// A null set and an empty set both count as having no templates.
		if (set != null && set.size() > 0) {
			b = true;
		}
		return b;
	}

	private boolean isExistSubPackage(XfileTemplatePackage xPackage) {
		Set<XfileTemplatePackage> subPackage = xPackage
				.getXfileTemplatePackages();
		if (subPackage != null && subPackage.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// Non-structured selections and other first elements leave node unchanged.
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof XFileTemplatePackageNode) {
				node = (XFileTemplatePackageNode) s.getFirstElement();
			}
		}
	}

	private Shell getShell() {
		// Display.getCurrent() is non-null only on an SWT UI thread, so this must be called from
		// one.
		return Display.getCurrent().getActiveShell();
	}
}
