/*
 * Dialog for creating or editing an XfileTemplatePackage. The caller sets the package and its
 * parent, and refresh copies the package's name and description into the fields. okPressed
 * validates the input, copies the fields into the package, and closes with OK. Validation rejects
 * a blank name, and it uses the template package manager to reject a name that already exists
 * under the parent. After OK the caller reads the result with getXPackage, and a new package
 * object is created when none was set.
 */
package com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.EditPackageDialog;
import com.briraria.xfile.model.XfileTemplatePackage;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class EditXFilePackageDialog extends EditPackageDialog {

	private static XFileTemplatePackageManager xfileTemplatePackageManager = (XFileTemplatePackageManager) ObjectFactory
			.getObject("xfileTemplatePackageManager");
	
	// 父包
	private XfileTemplatePackage parentXPackage;
	
	// 包对象
	private XfileTemplatePackage xPackage;
	
	public EditXFilePackageDialog(Shell parentShell) {
		super(parentShell);
	}
	
	protected void okPressed() {
		if (isValidInput()) {
			saveObj();
			this.setReturnCode(OK);
			close();
		}
	}
	
	/**
	 * 包名称做校验
	 */
	private boolean isValidInput() {
		// Surrounding whitespace is ignored here, so a name of only spaces is rejected.
		if (this.getTName().getText() == null
				|| this.getTName().getText().trim().equals("")) {
			MessageDialog.openInformation(this.getShell(), "提示信息", "包名称不能为空，请输入。");
			return false;
		} else if (repeatName()) {  // 同级目录有重名
			MessageDialog.openInformation(this.getShell(), "提示信息", "包名称与已有的重名，请重新输入。");
			return false;
		}
		return true;
	}
	
	/**
	 * 判断名称是否有重
	 */
	private boolean repeatName() {
		boolean b = false;
		String name = this.getTName().getText().trim();
		// For getFrom 11 every name is checked against the parent. For 12 the check is skipped
		// when the trimmed name equals the current name ignoring case, so renaming a package to
		// itself passes. Any other value finds no duplicate, and an exception from isExist also
		// counts as no duplicate.
		if (this.getFrom() == 11) {
			try {
				b = xfileTemplatePackageManager.isExist(parentXPackage, name);
			} catch (Exception e) {
				// NOP
			}
		} else if (this.getFrom() == 12) {
			if (!xPackage.getName().equalsIgnoreCase(name)) {
				try {
					b = xfileTemplatePackageManager.isExist(parentXPackage, name);
				} catch (Exception e) {
					// NOP
				}
			}
		}
		return b;
	}
	
	/**
	 * 包对象赋值
	 */
	private void saveObj() {
		if (xPackage == null) {
			xPackage = new XfileTemplatePackage();
		}
		// The untrimmed text is stored, even though validation trimmed it.
		xPackage.setName(this.getTName().getText());
		xPackage.setDescription(this.getTDescribe().getText());
		xPackage.setParent(parentXPackage);
	}
	
	/**
	 * 包对象显示
	 */
	protected void refresh() {
		if (xPackage != null) {
			if (xPackage.getName() != null) {
				this.getTName().setText(xPackage.getName());
			}
			if (xPackage.getDescription() != null) {
				this.getTDescribe().setText(xPackage.getDescription());
			}
		}
	}

	public XfileTemplatePackage getXPackage() {
		return xPackage;
	}

	public void setXPackage(XfileTemplatePackage xfilePackage) {
		this.xPackage = xfilePackage;
	}

	public XfileTemplatePackage getParentXPackage() {
		return parentXPackage;
	}

	public void setParentXPackage(XfileTemplatePackage parentXPackage) {
		this.parentXPackage = parentXPackage;
	}
	
}
