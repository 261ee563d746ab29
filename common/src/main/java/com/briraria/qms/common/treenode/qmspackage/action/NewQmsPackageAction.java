/*
 * Creates a package through an edit dialog and saves it. run passes the package type, and for a
 * package node its package as the parent, to the dialog; after OK the dialog's package is saved
 * and refreshNode updates the tree, while cancel changes nothing. Both setters should be called
 * before run; an unset packageType stays 0.
 */
package com.briraria.qms.common.treenode.qmspackage.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.EditPackageDialog;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * 新建包：在选中的节点下建一个 packageType 类型的包。选中的是包节点时，新包是它的下级包，
 * 否则是顶层包。子类由选择设定节点与类型，并刷新父节点。
 */
public abstract class NewQmsPackageAction extends AbstractBaseAction {

	private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	private int packageType;

	private QMSBuilderItemNode parentNode;

	public NewQmsPackageAction() {
		setText("新建包");
	}

	public void run() {
		EditPackageDialog dialog = new EditPackageDialog(Display.getCurrent().getActiveShell());
		dialog.setFrom(11);
		dialog.setPackageType(packageType);
		// Any other node, such as a root node or null, leaves the parent unset.
		if (parentNode instanceof AbstractPackageNode) {
			dialog.setParentPackage(((AbstractPackageNode) parentNode).getQmsPackage());
		}
		if (dialog.open() == Window.OK) {
			cmanager.save(dialog.getQmsPackage());
			refreshNode(parentNode);
		}
	}

	/**
	 * 保存后刷新父节点
	 */
	protected abstract void refreshNode(QMSBuilderItemNode parentNode);

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public void setParentNode(QMSBuilderItemNode parentNode) {
		this.parentNode = parentNode;
	}
}
