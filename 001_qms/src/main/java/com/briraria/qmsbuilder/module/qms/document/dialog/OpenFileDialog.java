/*
 * Shows a fixed-size notice after system documents have been output, with a three-line message and
 * a single confirm button. The constructor stores the PDF and RTF output paths, and the overridden
 * JFace hooks build the message area, the button bar, the initial size and the title.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import com.briraria.common.ui.dialog.CommDialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class OpenFileDialog extends CommDialog {
	private String pdfPath = null;
	private String rtfPath = null;
	private Combo combo;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 */
	public OpenFileDialog(Shell parentShell, String pdfPath, String rtfPath) {
		// Either path may be null; the constructor stores them as given.
		super(parentShell);
		this.pdfPath = pdfPath;
		this.rtfPath = rtfPath;
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	protected Control createDialogArea(Composite parent) {
		// The JFace parent returns a Composite, so the cast holds; its layout is then replaced
		// with a one-column GridLayout that holds only the label.
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayout gl_container = new GridLayout();
		container.setLayout(gl_container);

		Label label = new Label(container, SWT.NONE);
		GridData gd_label = new GridData(SWT.CENTER, SWT.CENTER, false, false);
		// The hints fix the label to 386x89 so the three message lines, separated by carriage
		// returns in the text, fit without being cut off.
		gd_label.widthHint = 386;
		gd_label.heightHint = 89;
		label.setLayoutData(gd_label);
		label
				.setText("\r您已成功输出体系文件。\r如果您希望查看文件，\r请在存放文件地址寻找文件用适当的工具打开阅读！");
		return container;
	}

	private void createLeftButtonsForButtonBar(Composite parent) {
		((GridLayout) parent.getLayout()).numColumns++;
		combo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
		GridData dataCombo = new GridData(260);
		combo.setLayoutData(dataCombo);

		List<String> choiceList = new ArrayList<String>();
		if (pdfPath != null)
			choiceList.add("PDF");
		if (rtfPath != null)
			choiceList.add("RTF");

		if (choiceList.size() <= 0)
			return;

		String[] choices = new String[choiceList.size()];
		choices = choiceList.toArray(choices);
		combo.setItems(choices);
		combo.select(0);
	}

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 */
	protected void createButtonsForButtonBar(Composite parent) {

		// The superclass hook is not called, so this single confirm button is the whole button bar
		// and there is no cancel button.
		createButton(parent, IDialogConstants.OK_ID, "确定", true);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	protected Point getInitialSize() {
		// Fixed at 500x178 whatever the content, matching the label's size hints plus the button
		// bar.
		return new Point(500, 178);
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("提示信息");
	}
}
