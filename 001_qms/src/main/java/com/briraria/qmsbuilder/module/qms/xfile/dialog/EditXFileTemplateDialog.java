/*
 * Edits an XfileTemplate in a dialog with two tabs, a TemplateInfoUI form and a WorkLogUI log
 * list, which both use one XfileTemplateExe. createDialogArea builds the tabs, then refresh loads
 * the template's first attachment and its work logs and pushes the template and package into the
 * form. A failed load sets loadFailed, which blocks both apply and OK. Each save first runs
 * saveother, which rebuilds xfileTemplate from the form and attaches a new work log, and then save
 * persists that object through templateExe and refreshes the file view.
 */
package com.briraria.qmsbuilder.module.qms.xfile.dialog;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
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
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * @Description: 表格修改
 */
public class EditXFileTemplateDialog extends CommDialog {
	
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
	private XfileTemplatePackage xPackage;
	/**
	 * Template being edited; null until setXfileTemplate is called, in which case refresh creates
	 * an empty one; saveother replaces it with the object TemplateInfoUI.save returns.
	 */
	private XfileTemplate xfileTemplate;
	// Set when refresh fails while the dialog is built, so the partly filled tabs are not saved.
	private boolean loadFailed = false;
	
	/**
	 * Read when the form is built and, when true, passed to setEnable after loading, so it must be
	 * set before the dialog area is created to have any effect.
	 */
	private boolean Attribute = false;
	
	public boolean isAttribute() {
		return Attribute;
	}

	public void setAttribute(boolean attribute) {
		Attribute = attribute;
	}

	/**
	 * The same XfileTemplateExe serves loading, the relation checks and saving, and is also handed
	 * to TemplateInfoUI.
	 */
	private XfileTemplateExe templateExe = new XfileTemplateExe (getShell());

	public EditXFileTemplateDialog(Shell parentShell) {
		super(parentShell);
		setStyle(2);
	}

	public EditXFileTemplateDialog(Shell parentShell,boolean styled) {
		super(parentShell);
		// The styled variant uses style 3, and when styled is true the shell style is replaced by
		// SWT.CLOSE alone.
		setStyle(3);
		if(styled){
			setShellStyle(SWT.CLOSE);
		}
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
		// The title and the 550 by 750 pixel size are the same whether the template is new or
		// existing.
		newShell.setSize(550, 750);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite shell = (Composite) super.createDialogArea(parent);
        // A getFrom() value of 11 switches the style to 1 before the tabs are built.
        if(getFrom()==11){
        	setStyle(1);
        }

		// createUI must run before refresh, because refresh writes into templateInfoUI and
		// workLogUI.
		createUI(shell);

		// A failed load is printed and reported, and the dialog then refuses to save what the tabs
		// hold.
		loadFailed = false;
		try {
			refresh();
			
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = true;
			MessageDialog.openError(getShell(), "提示信息", "表格信息加载失败，无法保存。");
		}

		// Hands every Text and Button of the form to the base dialog's changApplyForText and
		// changApplyForButton.
		refreshOkEnabled();
		if(Attribute){
			
			setEnable(Attribute);
		}
		return shell;
	}

	public void setEnable(boolean Attribute){
		
		templateInfoUI.setEnable(Attribute);
	}
	/**
	 * Loads attachments first (only the first one is shown), then work logs, then the form itself;
	 * an exception at any step propagates to createDialogArea and leaves the later steps undone.
	 */
	public void refresh() throws Exception {
		if (xfileTemplate == null) {
			xfileTemplate = new XfileTemplate();
		}

		List<QmsAttachment> list = templateExe
				.getQmsAttachmentsByLinkIdAndObjectName(xfileTemplate);
		if (list != null && list.size() > 0) {
			templateInfoUI.setQmsAttachment(list.get(0));
		}
		workLogUI.refresh(templateExe.getWorkLogByLinkIdAndObjectName(xfileTemplate));
		
		templateInfoUI.refresh(xfileTemplate);
		templateInfoUI.setXfileTemplate(xfileTemplate);
		templateInfoUI.setXPackage(xPackage);
	}

	private void createUI(Composite parent) {
		// tabFolder and the tab items are static, so each build replaces the references that all
		// instances share.
		tabFolder = new TabFolder(parent, SWT.NONE);
		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		tabFolder.setLayoutData(gridData1);

		createTemplateInfoUI(tabFolder);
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
					templateExe,Attribute);
		}
		tabItem.setControl(templateInfoUI);
	}	 

	@Override
	protected void applyPressed() {
		// 输入检查
		if (validInput()) {
			// Apply skips the field relation prompts that OK shows and keeps the dialog open; the
			// log tab is then redrawn with the logs saveother just attached.
			if (templateInfoUI.isValidInput(getFrom(),xfileTemplate)) {
				saveother();
				save();
				workLogUI.refresh(workLogUI.getLogs());
				XFileUtil.getInstance().refreshXFileView();
			}
		}
	}

	@Override
	protected void okPressed() {
		if (validInput()) {
			if (templateInfoUI.isValidInput(getFrom(),xfileTemplate)) {
				// 判断域是否有关联，域有关联时提示用户表格域所做修改可能影响流程，让用户重新审查
				try {
					// The prompts appear only when templateExe reports modified or deleted fields.
					// With linked fields the user may cancel and stay in the dialog; otherwise
					// only a notice listing the affected processes is shown.
					if (templateExe.isModifyAndDeleteTemplateField()) {
						if (templateExe.relationInnerTemplate(xfileTemplate)) {
							boolean sure = MessageDialog.openConfirm(getShell(), "提示信息", 
									"您修改的域与其他域有关联，请在确定保存前重新审查域关系。如果您确信域关系正确无误，请选择确定按钮。" +
									"\n您所做的修改同时可能影响以下流程中表格权限和后置条件设置，请您重新审查流程！\n"
									+ templateExe.wfProcedureAndDocumentMessage(xfileTemplate.getId()));

							if (!sure) {
								return;
							}
						} else {
							MessageDialog.openInformation(getShell(), "提示信息", 
									"您所做的修改同时可能影响以下流程中表格权限和后置条件设置，请您重新审查流程！\n"
									+ templateExe.wfProcedureAndDocumentMessage(xfileTemplate.getId()));
						}
					}
				} catch (Exception e) {
					// A failure in these checks is printed, and saving goes on.
					System.out.println("表格内部域判断出错");
					e.printStackTrace();
				}
				saveother();
				save();
				// Return code 0 is Window.OK; TName and TNo1 on XFileTemplateUtil are reset just
				// as cancelPressed resets them.
				setReturnCode(0);
				XFileTemplateUtil.getInstance().setTName("");
				XFileTemplateUtil.getInstance().setTNo1("");
				
				// Selects the saved template in the file view's table before the dialog closes and
				// the view is refreshed.
				StructuredSelection  s = new StructuredSelection(xfileTemplate);
				XFileUtil.getInstance().getFileView().getTableViewer().setSelection(s);
				
				close();
				XFileUtil.getInstance().refreshXFileView();
			}
		}
	}

	@Override
	protected void cancelPressed() {
		XFileTemplateUtil.getInstance().setTName("");
		XFileTemplateUtil.getInstance().setTNo1("");
		super.cancelPressed();
		XFileUtil.getInstance().refreshXFileView();
	}	
	
	private void save(){
		templateExe.save(xfileTemplate);
		// UI刷新
		NewObjectUILogicManager_qms.getInstance().update(null);
		XFileUtil.getInstance().refreshXFileView();
	}
	
	private void saveother(){
		
		// Must run before save, which persists this object. It takes the template the form builds,
		// creates a work log for getFrom(), and attaches the whole log list.
		xfileTemplate = templateInfoUI.save();
		workLogUI.createWorkLog(getFrom());
		xfileTemplate.setWorkLogs(workLogUI.getLogs());
	}

	public XfileTemplatePackage getXfileTemplatePackage() {
		return xPackage;
	}
	
	public void setXfileTemplatePackage(XfileTemplatePackage xfileTemplatePackage) {
		xPackage = xfileTemplatePackage;
	}

	private void refreshOkEnabled() {
		changApplyForText(getTexts());
		changApplyForButton(getButtons());
	}

	/**
	 * Copies the form's buttons into an array; an empty list gives an empty array.
	 */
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

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (!(obj instanceof EditXFileTemplateDialog)) {
			return false;
		}
		EditXFileTemplateDialog editXFileTemplateDialog = (EditXFileTemplateDialog) obj;

		// Two dialogs are equal only when both hold non-null, equal templates. A dialog without a
		// template equals only itself.
		if (getXfileTemplate() != null
				&& editXFileTemplateDialog.getXfileTemplate() != null) {
			return getXfileTemplate().equals(
					editXFileTemplateDialog.getXfileTemplate());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes by template, so dialogs that are equal under equals share a hash; a dialog
		// without a template hashes to 0.
		return getXfileTemplate() == null ? 0 : getXfileTemplate().hashCode();
	}

	private boolean validInput() {
		// Only a failed load blocks saving here; field checks are left to
		// TemplateInfoUI.isValidInput.
		return !loadFailed;
	}

	public XfileTemplate getXfileTemplate() {
		return xfileTemplate;
	}

	public void setXfileTemplate(XfileTemplate xfileTemplate) {
		this.xfileTemplate = xfileTemplate;
	}

	@Override
	protected void handleShellCloseEvent() {
		// Closing from the window frame goes through cancelPressed, so TName and TNo1 are reset
		// and the file view is refreshed, as with the cancel button.
		cancelPressed();
		super.handleShellCloseEvent();
	}
	
}
