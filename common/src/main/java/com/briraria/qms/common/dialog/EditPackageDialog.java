/*
 * The dialog fills the name field from the package through refresh. On OK it validates the trimmed
 * name, then writes it back. When no package was given, OK creates a new QmsPackage using the type
 * and parent from setPackageType and setParentPackage, so those must be set before a new package
 * is confirmed. getQmsPackage then returns the created object. The dialog does not store anything
 * itself; the caller reads the result.
 */
package com.briraria.qms.common.dialog;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 包（目录）的新建与编辑：名称与描述。from 为 11 时新建，12 时编辑。
 * 本类编辑 QmsPackage（名称在同一上级、同一类型的包中不能重复）；子类可改为编辑别的包对象，
 * 重写 refresh 与 okPressed。QmsPackage 没有描述，编辑它时描述框不可用。
 */
public class EditPackageDialog extends CommDialog {

	/**
	 * Looked up once per class by name from the object factory and shared by all instances.
	 */
	private static CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");

	private Text tName;

	private Text tDescribe;

	private QmsPackage qmsPackage;

	private QmsPackage parentPackage;

	private int packageType;

	public EditPackageDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(getFrom() == 11 ? "新建包" : "包属性");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(container, 1, "包名称:");
		tName = NewWidgets.createText(1, 300, container);
		NewWidgets.createLabel(container, 1, GridData.VERTICAL_ALIGN_BEGINNING, "描述:");
		tDescribe = NewWidgets.createText(container, 1, 300, 80);
		refresh();
		changButtons(new Text[] { tName, tDescribe }, null, null);
		return container;
	}

	/**
	 * 显示包的名称
	 */
	protected void refresh() {
		// Disabled on every refresh, so a subclass that edits a package with a description has to
		// enable it again in its own refresh.
		tDescribe.setEnabled(false);
		if (qmsPackage != null && qmsPackage.getName() != null) {
			tName.setText(qmsPackage.getName());
		}
	}

	/**
	 * 校验通过后写回包对象并关闭；不通过时对话框保持打开
	 */
	@Override
	protected void okPressed() {
		// On failure the package object is neither created nor renamed.
		if (isValidInput()) {
			if (qmsPackage == null) {
				qmsPackage = new QmsPackage();
				qmsPackage.setType(packageType);
				qmsPackage.setParent(parentPackage);
			}
			// The stored name is the same trimmed text that was validated.
			qmsPackage.setName(tName.getText().trim());
			super.okPressed();
		}
	}

	/**
	 * An empty name is rejected first. Otherwise the name is checked against packages under the
	 * same parent and type. For example, renaming an existing package from "Docs" to "docs" skips
	 * the lookup, while a new package named "docs" still queries the manager.
	 */
	private boolean isValidInput() {
		String name = tName.getText().trim();
		if (name.equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "包名称不能为空，请输入。");
			return false;
		}
		// 编辑时名称未变（不计大小写）不算重名
		boolean unchanged = qmsPackage != null && qmsPackage.getName() != null
				&& qmsPackage.getName().equalsIgnoreCase(name);
		if (!unchanged && cmanager.isExistQmsPackage(name, parentPackage, packageType)) {
			MessageDialog.openInformation(getShell(), "提示信息", "包名称与已有的重名，请重新输入。");
			return false;
		}
		return true;
	}

	public Text getTName() {
		return tName;
	}

	public Text getTDescribe() {
		return tDescribe;
	}

	public QmsPackage getQmsPackage() {
		return qmsPackage;
	}

	public void setQmsPackage(QmsPackage qmsPackage) {
		this.qmsPackage = qmsPackage;
	}

	public void setParentPackage(QmsPackage parentPackage) {
		this.parentPackage = parentPackage;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}
}
