/*
 * Deletes a package with all its sub-packages after checking that none of them holds documents.
 * run reloads the package by id, lets isValid walk the subtree and ask the user, then collects the
 * subtree again and deletes it in one call, children before parents. setAbstractPackageNode must
 * be called before run, and subclasses supply getType and the tree update.
 */
package com.briraria.qms.common.treenode.qmspackage.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * 删除包：包或其下级包中还有文件时不删；有下级包时询问，确认后连同下级包一起删除。
 * getType 为文件所在的目录：1 质量管理体系，2 协同工作信息。
 */
public abstract class DeleteQmsPackageAction extends AbstractBaseAction {

	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	private AbstractPackageNode abstractPackageNode;

	public DeleteQmsPackageAction() {
		setText("删除");
	}

	public void run() {
		QmsPackage qmsPackage = (QmsPackage) cmanager.get(QmsPackage.class,
				abstractPackageNode.getQmsPackage().getId());
		if (isValid(qmsPackage)) {
			// 下级包先删
			List<QmsPackage> packages = new ArrayList<QmsPackage>();
			collect(qmsPackage, packages);
			cmanager.delete(packages);
			refreshNode(abstractPackageNode);
		}
	}

	protected boolean isValid(QmsPackage qmsPackage) {
		List<QmsPackage> packages = new ArrayList<QmsPackage>();
		collect(qmsPackage, packages);
		for (QmsPackage p : packages) {
			// The first package with documents ends the check with a message, so nothing is
			// deleted.
			if (!dmanager.getDocumentsOfQmsPackage(p.getId(), getType()).isEmpty()) {
				MessageDialog.openInformation(getShell(), "提示信息", "该包下还有文件，请先删除完文件后再删除包。");
				return false;
			}
		}
		// The list always holds the package itself, so more than one entry means sub-packages
		// exist; the user's answer becomes the result.
		if (packages.size() > 1) {
			return MessageDialog.openQuestion(getShell(), "询问信息", "该包下还有子包，删除包的同时将删除其下的子包，您确认删除吗？");
		}
		return true;
	}

	/**
	 * 包及其各级下级包，下级在前
	 */
	private void collect(QmsPackage qmsPackage, List<QmsPackage> packages) {
		// Post-order walk: for A with child B, which has child C, the list ends as C, B, A.
		for (QmsPackage child : cmanager.getQmsPackagesOfQmsPackage(qmsPackage.getId())) {
			collect(child, packages);
		}
		packages.add(qmsPackage);
	}

	protected Shell getShell() {
		// Display.getCurrent returns null off the UI thread, so this must be called on the UI
		// thread.
		return Display.getCurrent().getActiveShell();
	}

	/**
	 * 删除后从树上去掉节点
	 */
	protected abstract void refreshNode(AbstractPackageNode node);

	public abstract int getType();

	public void setAbstractPackageNode(AbstractPackageNode abstractPackageNode) {
		this.abstractPackageNode = abstractPackageNode;
	}
}
