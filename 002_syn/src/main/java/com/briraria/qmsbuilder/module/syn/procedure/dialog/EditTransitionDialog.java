/*
 * Shows one workflow transition's condition, description, source name and target name, and lets
 * only the description be edited. setTransition must be called before the dialog is opened,
 * because createDialogArea reads the transition straight away. On OK the typed description is
 * written back into that same transition object, so the caller sees the change without copying
 * anything.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog;

import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 跳转修改对话框
 * 
 */
public class EditTransitionDialog extends CommDialog {

	/**
	 * Held by reference from setTransition; okPressed changes this object in place.
	 */
	private WfTransition transition;// 跳转
	private Text nameText;
	private Text descriptionText;

	public EditTransitionDialog(Shell parentShell) {
		super(parentShell);
		setStyle(1);
	}

	public void setTransition(WfTransition transition) {
		this.transition = transition;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("跳转");
		newShell.setSize(400, 300);
	}

	protected void okPressed() {
		// Only the description is written back. The condition, from and to fields are
		// display-only.
		transition.setDescription(descriptionText.getText());
		super.okPressed();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite comp = (Composite) super.createDialogArea(parent);

		comp.setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(comp, 1, "条件:");
		// The condition field shows getAccessible() and is read-only.
		nameText = NewWidgets.createText(1, comp);
		nameText.setEditable(false);
		NewWidgets.createLabel(comp, 2, "描述:");
		descriptionText = NewWidgets.createText(comp, 2, 1808);

		Group group = NewWidgets.createGroup(comp, 2, "", 768);
		group.setLayout(new GridLayout(2, false));
		NewWidgets.createLabel(group, 1, "从:");
		Text fromText = NewWidgets.createText(1, group);
		NewWidgets.createLabel(group, 1, "到:");
		Text toText = NewWidgets.createText(1, group);
		fromText.setEditable(false);
		toText.setEditable(false);

		// Each null check skips setText, because SWT's Text.setText rejects null. A missing name
		// leaves that field blank.
		if (transition.getSource().getName() != null) {
			fromText.setText(transition.getSource().getName());
		}
		if (transition.getTarget().getName() != null) {
			toText.setText(transition.getTarget().getName());
		}
		if (transition.getAccessible() != null) {
			nameText.setText(transition.getAccessible());
		}
		if (transition.getDescription() != null) {
			descriptionText.setText(transition.getDescription());
		}

		Text[] texts = { nameText, descriptionText };
		changButtons(texts, null, null);
		return comp;
	}

}
