/*
 * Edits the name and description of a workflow procedure. setProcedureAttribute must supply the
 * procedure, id, name and description before opening, because createDialogArea copies name and
 * description into the text fields. Any edit enables the confirm button. On OK the name must be
 * non-blank and must differ from every other procedure in the same document. The values are then
 * saved through the manager taken from ObjectFactory. The name and description fields, read by the
 * getters, change only after that save succeeds.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.framework.spring.ObjectFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ProcedureAttributeDialog extends CommDialog {
	private Text descriptionText;
	private Text nameText;
	private String id;
	private String name;
	private String description;
	/**
	 * The procedure being edited. hasSameName reads its document to find the sibling procedures.
	 */
	private WfProcedure wfp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProcedureAttribute(WfProcedure wfp, String id, String name,
			String description) {
		this.wfp = wfp;
		this.id = id;
		this.name = name;
		this.description = description;
	}

	/**
	 * Looked up by bean name while the dialog is constructed, before any field is shown.
	 */
	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory
			.getObject("wfProcedureManager");

	public ProcedureAttributeDialog(Shell parentShell) {
		super(parentShell);
		setStyle(1);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, 197872);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		composite.setLayout(gridLayout);

		Label nameLabel = new Label(composite, SWT.NONE);
		nameLabel.setText("名称：");
		nameText = NewWidgets.createText(composite, SWT.BORDER);
		nameText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER,
				true, false));
		// name and description must be non-null here, because SWT's Text.setText throws on null.
		nameText.setText(name);
		nameText.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				// Any keystroke in either field enables confirm, even if the text ends up
				// unchanged.
				getBtnConfirm().setEnabled(true);
			}

		});

		Label descriptionLabel = new Label(composite, SWT.NONE);
		descriptionLabel.setLayoutData(new GridData(SWT.LEFT,
				GridData.CENTER, false, false, 2, 1));
		descriptionLabel.setText("描述：");

		descriptionText = NewWidgets.createText(composite, SWT.BORDER
				| SWT.V_SCROLL);
		GridData descriptionLayout = new GridData(GridData.FILL,
				GridData.FILL, true, true, 2, 1);
		descriptionLayout.heightHint = 110;
		descriptionText.setLayoutData(descriptionLayout);
		descriptionText.setText(description);

		descriptionText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				getBtnConfirm().setEnabled(true);
			}
		});

		return composite;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setSize(300, 300);
		newShell.setText("属性");
	}

	@Override
	protected void okPressed() {
		// The trim check catches whitespace-only input: "   " trims to "" and is rejected, and the
		// dialog stays open.
		if (nameText.getText().equals("") || nameText.getText().trim().equals("")
				||nameText.getText() == null) {
			MessageDialog
					.openInformation(getShell(), "提示信息", "流程图名称不能为空，请输入！");
			return;
		} else if (hasSameName(wfp)) {
			MessageDialog
					.openInformation(
							getShell(),
							"提示信息",
							"您填写的流程图名称与当前所在协同工作程序文件下已有的流程图重名,请重新命名!");
			return;
		}
		// The save happens before the fields are updated and the dialog closes. An exception from
		// the manager is reported and keeps the dialog open.
		try {
			saveProcedureAttribute(id, nameText.getText(), descriptionText
					.getText());
		} catch (RuntimeException e) {
			MessageDialog.openError(getShell(), "提示信息", "保存失败！");
			return;
		}
		// Reached only after a successful save, so the getters never report values that failed to
		// persist.
		name = nameText.getText();
		description = descriptionText.getText();
		super.okPressed();
	}
	

	/**
	 * Turns any exception from the manager into a RuntimeException, which is what okPressed
	 * catches to show its error.
	 */
	private void saveProcedureAttribute(String procedureId, String name,
			String description) {
		try {
			manager.saveProcedureAttribute(procedureId, name, description);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares trimmed names case-insensitively, so an existing "Review " clashes with typed
	 * "review". The procedure itself is skipped by identity, so keeping its current name is
	 * allowed. Null entries are ignored.
	 */
	private boolean hasSameName(WfProcedure procedure) {
		Document doc = procedure.getDocument();
		// Copies the document's procedure collection to an array before scanning it.
		WfProcedure[] wfps = doc.getWfProcedures().toArray(
				new WfProcedure[] {});
		for (int i = 0; i < wfps.length; i++) {
			if (wfps[i] != null && wfps[i] != procedure
					&& wfps[i].getName().trim().equalsIgnoreCase(nameText.getText().trim())) {
				return true;
			}
		}
		return false;
	}

}
