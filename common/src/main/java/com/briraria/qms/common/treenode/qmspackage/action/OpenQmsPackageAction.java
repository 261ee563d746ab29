/*
 * Edits an existing package in a dialog and saves it. run reloads the package by the id of the
 * selected node, hands it and its parent to the dialog, and on OK saves that loaded object and
 * passes it with the manager to refreshNode so the subclass can update the node. Cancel saves
 * nothing. setAbstractPackageNode must be called before run.
 */
package com.briraria.qms.common.treenode.qmspackage.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.EditPackageDialog;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * 打开包：编辑选中包节点的包并保存。子类由选择设定节点与类型，并刷新节点。
 */
public abstract class OpenQmsPackageAction extends AbstractBaseAction {

	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	private AbstractPackageNode abstractPackageNode;

	private int packageType;

	public OpenQmsPackageAction() {
		setText("打开");
	}

	public void run() {
		// 编辑存储的副本，取消时节点上的包不变
		QmsPackage qmsPackage = (QmsPackage) cmanager.get(QmsPackage.class,
				abstractPackageNode.getQmsPackage().getId());
		EditPackageDialog dialog = new EditPackageDialog(Display.getCurrent().getActiveShell());
		dialog.setFrom(12);
		dialog.setPackageType(packageType);
		dialog.setParentPackage(qmsPackage.getParent());
		dialog.setQmsPackage(qmsPackage);
		if (dialog.open() == Window.OK) {
			// The object saved is the one handed to the dialog through setQmsPackage, not one
			// returned by the dialog.
			cmanager.save(qmsPackage);
			refreshNode(abstractPackageNode, cmanager, qmsPackage);
		}
	}

	/**
	 * 保存后把包交给节点并刷新
	 */
	protected abstract void refreshNode(AbstractPackageNode node, CommonManager manager, QmsPackage qmsPackage);

	public void setAbstractPackageNode(AbstractPackageNode abstractPackageNode) {
		this.abstractPackageNode = abstractPackageNode;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}
}
