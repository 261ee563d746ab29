/*
 * Shows an XfileTemplate in a dialog with three tabs, the TemplateInfoUI form, a TableUseUI3 usage
 * tab and a WorkLogUI log list, which share one XfileTemplateExe. Loading follows the edit dialog,
 * but the form and the usage tab are filled in a finally block. Attribute starts true, so the form
 * gets setEnable(true) after loading. Before any save, saveother asks the user to confirm when
 * templateExe reports a relation that saving would delete; declining sets saveDeclined, which
 * stops both apply and OK.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xflow.qms.base.composite.TableUseUI3;
import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTemplateUtil;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/*
 * 查看表格
 */
public class LookXFileTemplateDialog extends CommDialog {
	/**
	 * Usage tab; it is created with the template held at build time, and refresh hands it the
	 * current template again.
	 */
	private TableUseUI3 tableUseUI;
	// 基本信息UI
	private TemplateInfoUI templateInfoUI;
	// 系统日志
	private WorkLogUI workLogUI;
	// tab内容
	private static TabFolder tabFolder;
	// 基本信息Tab
	private static TabItem tabItem;
	// 系统日志Tab
	private static TabItem tabItem2;
	// 表格应用
	private static TabItem tabItem3;
	private XfileTemplatePackage xPackage;
	private XfileTemplate xfileTemplate;

	/**
	 * Starts true, so unless it is cleared before the dialog is built, the form is created with
	 * true and setEnable(true) is called.
	 */
	private boolean Attribute = true;

	public boolean isAttribute() {
		return Attribute;
	}

	public void setAttribute(boolean attribute) {
		Attribute = attribute;
	}

	private XfileTemplateExe templateExe = new XfileTemplateExe(getShell());

	/**
	 * Set by saveother when the user declines the relation deletion, and reset at the start of
	 * every saveother call.
	 */
	private boolean saveDeclined;

	public LookXFileTemplateDialog(Shell parentShell) {
		super(parentShell);
		setStyle(2);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
	}

	// 设置表格尺寸
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// 设置表格名称
		String tName = "新建表格";
		newShell.setText(tName);
		newShell.setSize(550, 750);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);

		// Style 0 is set on every build, before the tabs are created.
		setStyle(0);

		createUI(shell);

		try {
			refresh();

		} catch (Exception e) {
			// A load failure is only printed; the dialog still opens, and saving stays possible.
			e.printStackTrace();
		}

		refreshOkEnabled();
		if (Attribute) {

			setEnable(Attribute);
		}
		return shell;
	}

	public void setEnable(boolean Attribute) {

		templateInfoUI.setEnable(Attribute);
	}

	// 刷新操作,检索表格信息，并将表格信息刷新至UI
	public void refresh() throws Exception {
		if (xfileTemplate == null) {
			// 新建表格时新建一个XfileTemplate实体
			xfileTemplate = new XfileTemplate();
		}

		// The finally block gives the form and usage tab the template even when the attachment or
		// log lookup throws; the exception still reaches createDialogArea afterwards.
		try {
			List<QmsAttachment> list = templateExe
					.getQmsAttachmentsByLinkIdAndObjectName(xfileTemplate);
			if (list != null && list.size() > 0) {
				templateInfoUI.setQmsAttachment(list.get(0));
			}
			workLogUI.refresh(templateExe
					.getWorkLogByLinkIdAndObjectName(xfileTemplate));
		} finally {
			templateInfoUI.refresh(xfileTemplate);
			templateInfoUI.setXfileTemplate(xfileTemplate);
			templateInfoUI.setXPackage(xPackage);
			tableUseUI.setXfileTemplate(xfileTemplate);
		}
	}

	private void createUI(Composite parent) {
		tabFolder = new TabFolder(parent, SWT.NONE);
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(gridData1);

		createTemplateInfoUI(tabFolder);
		// Tab order is basic info, usage, then log.
		createTableUse(tabFolder);
		createWorkLogTab(tabFolder);
	}

	private void createWorkLogTab(TabFolder tabFolder) {
		tabItem2 = new TabItem(tabFolder, SWT.NONE);
		tabItem2.setText("系统日志");

		if (workLogUI == null) {
			workLogUI = new WorkLogUI(tabFolder, SWT.NONE);
		}
		tabItem2.setControl(workLogUI);
	}

	// 基本信息Tab
	private void createTemplateInfoUI(TabFolder tabFolder) {
		tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText("基本信息");
		if (templateInfoUI == null) {
			templateInfoUI = new TemplateInfoUI(tabFolder, SWT.NONE,
					templateExe, Attribute);

		}
		tabItem.setControl(templateInfoUI);
	}

	// 表格应用
	private void createTableUse(TabFolder tabFolder) {
		tabItem3 = new TabItem(tabFolder, SWT.NONE);
		tabItem3.setText("表格应用");
		if (tableUseUI == null) {
			// xfileTemplate may still be null here, because refresh creates the empty template
			// only after the tabs exist.
			tableUseUI = new TableUseUI3(tabFolder, SWT.NONE, xfileTemplate);
		}
		tabItem3.setControl(tableUseUI);
	}

	@Override
	protected void applyPressed() {
		// 输入检查
		if (validInput()) {
			// saveother runs before the form check, so a confirmed relation deletion and the copy
			// of form values into xfileTemplate still happen when isValidInput then rejects the
			// save.
			saveother();
			if (!saveDeclined && templateInfoUI.isValidInput(getFrom(), xfileTemplate)) {
				save();
				workLogUI.refresh(workLogUI.getLogs());
				XFileUtil.getInstance().refreshXFileView();
			}
		}
	}

	@Override
	protected void okPressed() {

		if (validInput()) { // 输入检查

			saveother();
			if (saveDeclined) {
				return;
			}
			// With an enabled apply button, the form is checked and saved; with no apply button,
			// it is likewise checked and saved; with a disabled one, nothing is saved and the
			// dialog just closes. A failed check returns with the dialog still open.
			if (btnApply != null && btnApply.getEnabled()) {
				if (templateInfoUI.isValidInput(getFrom(), xfileTemplate)) {
					save();
				} else {
					return;
				}
			}

			if (btnApply == null) {
				if (templateInfoUI.isValidInput(getFrom(), xfileTemplate)) {
					save();
				} else {
					return;
				}
			}

			setReturnCode(0);

			XFileTemplateUtil.getInstance().setTName("");
			XFileTemplateUtil.getInstance().setTNo1("");

			close();
			XFileUtil.getInstance().refreshXFileView();
		}
	}

	@Override
	protected void cancelPressed() {
		XFileTemplateUtil.getInstance().setTName("");
		XFileTemplateUtil.getInstance().setTNo1("");

		super.cancelPressed();

		XFileUtil.getInstance().refreshXFileView();
	}

	private void save() {
		// 保存基本信息
		templateExe.save(xfileTemplate);
		// UI刷新
		NewObjectUILogicManager_qms.getInstance().update(null);

		XFileUtil.getInstance().refreshXFileView();
	}

	private void saveother() {
		saveDeclined = false;

		// The confirmation comes before the form is read, so declining leaves both the relation
		// and xfileTemplate untouched.
		if (templateExe.isRelationDeleted()) {
			boolean confirmed = MessageDialog
					.openConfirm(Display.getCurrent().getActiveShell(), "提示信息",
							"您修改的域与其他域有关联，在保存表格修改的同时将删除与其他域的关联。\n您是否保存表格的修改内容？");
			if (!confirmed) {
				saveDeclined = true;
				return;
			} else {
				templateExe.deleteRelation();
			}
		}

		// Rebuilds xfileTemplate from the form and attaches a new work log for getFrom().
		xfileTemplate = templateInfoUI.save();
		workLogUI.createWorkLog(getFrom());
		xfileTemplate.setWorkLogs(workLogUI.getLogs());
	}

	public XfileTemplatePackage getXfileTemplatePackage() {
		return xPackage;
	}

	public void setXfileTemplatePackage(
			XfileTemplatePackage xfileTemplatePackage) {
		xPackage = xfileTemplatePackage;
	}

	private void refreshOkEnabled() {
		changApplyForText(getTexts());
		changApplyForButton(getButtons());
	}

	private Button[] getButtons() {
		List<Button> bList = new ArrayList<Button>();
		bList.addAll(templateInfoUI.getButtons());
		Object[] tArray = bList.toArray();
		Button[] buttons = new Button[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Button o = (Button) tArray[i];
			buttons[i] = o;
		}
		return buttons;
	}

	private Text[] getTexts() {
		List<Text> tList = new ArrayList<Text>();
		tList.addAll(templateInfoUI.getTexts());
		Object[] tArray = tList.toArray();
		Text[] texts = new Text[tArray.length];
		for (int i = 0; i < tArray.length; i++) {
			Text o = (Text) tArray[i];
			texts[i] = o;
		}
		return texts;
	}

	private boolean validInput() {
		// There is no dialog-level check, so every press goes on to saveother.
		return true;
	}

	public XfileTemplate getXfileTemplate() {
		return xfileTemplate;
	}

	public void setXfileTemplate(XfileTemplate xfileTemplate) {
		this.xfileTemplate = xfileTemplate;
	}
}
