/*
 * Dialog that collects a subject and a version number before publishing. A read-only serial field
 * shows a fresh random UUID. When OK is pressed, both editable fields must be non-empty. Their
 * texts are then copied into plain fields that callers read through the getters once open has
 * returned. Cancel leaves those fields at their previous values, null unless set through the
 * setters.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;

import java.util.UUID;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 *
 * @内容  发布质量管理体系信息dialog
 */
public class EditPubInfoDialog  extends CommDialog{

	private Composite top;
	private Text textName;
	private Text textVersion;
	private String brirariaVersion;
	private String subject;
	private Text textSerial;


	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBrirariaVersion() {
		return brirariaVersion;
	}

	public void setBrirariaVersion(String brirariaVersion) {
		this.brirariaVersion = brirariaVersion;
	}

	public EditPubInfoDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(1);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		top = new Composite(parent,SWT.NONE);
		top.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.marginTop = 5;
		layout.marginBottom = 5;
		// Two columns pair each label with its text field, giving three rows: serial, subject,
		// version.
		layout.numColumns = 2;
		top.setLayout(layout);

		// A new random UUID is generated each time the dialog area is built. It is only displayed:
		// nothing reads textSerial back.
		String string = UUID.randomUUID().toString();
		new Label(top,SWT.NONE).setText(" 编  号");
		textSerial = NewWidgets.createText(top, SWT.BORDER | SWT.READ_ONLY);
		textSerial.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		textSerial.setText(string);
		new Label(top,SWT.NONE).setText(" 主  题  ");
		textName = NewWidgets.createText(top, SWT.BORDER);
		textName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		new Label(top,SWT.NONE).setText(" 版本号 ");
		textVersion = NewWidgets.createText(top, SWT.BORDER);
		textVersion.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Text[] texts= new Text[2];
		texts[0] = textName;
		texts[1] = textVersion;

		changApplyForText(texts);

		return top;
	}

	@Override
    protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("发布质量管理体系信息和协同工作程序");
	}

	/**
	 * If validation fails, the method returns without calling super, so the dialog stays open for
	 * correction. On success the texts are copied out before super.okPressed, because that call
	 * closes the dialog and disposes the widgets.
	 */
	@Override
	protected void okPressed() {
		if(!validate()){
			return;
		}
		brirariaVersion = this.textVersion.getText();
		subject = this.textName.getText();
		super.okPressed();
	}

	/**
	 * Fields are checked in order, subject and then version, and only the first empty one is
	 * reported. The test is exact equality with the empty string, so text made only of spaces
	 * passes.
	 */
	private boolean validate(){
		if(textName.getText().equals("")){
			MessageDialog.openInformation(getShell(), "提示信息", "主题不能为空，请输入。");
			return false;
		}
		if(textVersion.getText().equals("")){
			MessageDialog.openInformation(getShell(), "提示信息", "版本号不能为空，请输入。");
			return false;
		}

		return true;

	}

}
