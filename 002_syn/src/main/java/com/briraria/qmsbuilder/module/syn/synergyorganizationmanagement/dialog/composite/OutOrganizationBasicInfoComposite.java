/*
 * Edits the basic fields of a QmsElement: a read-only code, a name, a type combo, a
 * distributed-collaboration checkbox and a description. refresh loads an element and fills the
 * combo. The combo's selection listener then rewrites the code's first letter to match the chosen
 * type. save copies the widgets back, using number() to turn the combo label and checkbox into a
 * type code, and fan() does the reverse when loading. The element in qmsElement is shared by
 * refresh, the listener, save and the setters, so one of them must set it before a selection can
 * rewrite the code.
 */
package com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.common.ui.component.NewWidgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class OutOrganizationBasicInfoComposite extends Composite {

	private Text tSerial;

	private Text tName;

	private Text tDescription;

	private Button bSyn;

	private Combo comboType;

	/**
	 * Copied from the checkbox only in save(). number() reads it, so isValidInput uses the value
	 * from the last save, which is false before any save.
	 */
	private boolean isyn = false;

	private String type;

	private String qmstype;
	
	private QmsElement qmsElement;
	

	/**
	 * Constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public OutOrganizationBasicInfoComposite(Composite parent, int style) {
		super(parent, style);
		// Three columns: each label takes one cell and each text spans two, so every field sits on
		// its own row.
		GridLayout layout = new GridLayout(3, false);
		this.setLayout(layout);
		// Build UI.
		createUI();
		// The listeners attach to widgets made by createUI, so this must come after it, and
		// initialState needs the combo and name field too.
		addListener();
		// Initialize the state of basic information ui.
		initialState();
	}

	/**
	 * Initialize the state of basic information ui.
	 * <li>1.disable the type combo.
	 * <li>2.set focus to the component with Name.
	 */
	public void initialState() {
		this.comboType.setEnabled(false);
		this.tName.setFocus();
	}

	private void addListener() {

		tName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Keeps the dialog title equal to the trimmed name as the user types.
				Text tName = (Text) e.widget;
				getShell().setText(tName.getText().trim());
			}
		});
		comboType.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			// The prefix follows the selected label, whichever index refreshComboType gave it.
			// The code's first character is replaced, so "X12" becomes "D12" for "部门/组".
			// The code must have at least one character.
			public void widgetSelected(SelectionEvent e) {
				if (((Combo) e.widget).getText().equals("部门/组")
						&& qmsElement != null
						&& qmsElement.getQmsElementCode() != null) {
					String code = qmsElement.getQmsElementCode();
					code = code.substring(1, code.length());
					tSerial.setText("D" + code);
				}
				if (((Combo) e.widget).getText().equals("岗位")
						&& qmsElement != null
						&& qmsElement.getQmsElementCode() != null) {
					String code = qmsElement.getQmsElementCode();
					code = code.substring(1, code.length());
					tSerial.setText("P" + code);
				}
			}
		});
	}

	private void createUI() {
		NewWidgets.createLabel(this, 1, "编号:");
		tSerial = NewWidgets.createText(2, this);
		tSerial.setEditable(false);

		NewWidgets.createLabel(this, 1, "名称:");
		tName = NewWidgets.createText(2, this);

		NewWidgets.createLabel(this, 1, "类型:");

		this.comboType = new Combo(this, SWT.READ_ONLY);
		comboType.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		// The checkbox is the third cell of the type row, after the label and combo. It ends up
		// disabled whatever isyn holds, and only setOpenBasicInfo enables it.
		bSyn = NewWidgets.createButton(this, 1, "参与分布式协同", SWT.CHECK);
		bSyn.setEnabled(false);
		bSyn.setEnabled(isyn);
		bSyn.setSelection(false);
		bSyn.setEnabled(false);

		NewWidgets.createLabel(this, 3, "描述:");
		tDescription = NewWidgets.createText(this, 3, 380, 250);
	}

	private void refreshComboType(boolean iscombo) {
		// Both branches select index 0, so iscombo only decides whether "岗位" or "部门/组" is the
		// default type.
		if (iscombo) {
			comboType.add("岗位", 0);
			comboType.add("部门/组", 1);
			comboType.select(0);
		} else {
			comboType.add("部门/组", 0);
			comboType.add("岗位", 1);
			comboType.select(0);
		}
	}

	public void setEditable(boolean editable) {
		tName.setEditable(editable);
		tDescription.setEditable(editable);
		comboType.setEnabled(editable);
	}

	public void setOpenBasicInfo(boolean open, QmsElement qe) {
		if (open) {
			comboType.setEnabled(false);

		}
		// The checkbox becomes usable only when opening an element of type "2". Other calls leave
		// its enabled state unchanged.
		if (qe != null && qe.getType().equals("2")&& open) {
			bSyn.setEnabled(true);
		}

	}

	/**
	 * A new element is created when none was set. isyn is reread from the checkbox before
	 * number() runs, so the type uses the current checkbox value.
	 */
	public QmsElement save() {
		if (qmsElement == null) {
			qmsElement = new QmsElement();
		}
		qmsElement.setQmsElementCode(tSerial.getText());
		qmsElement.setName(tName.getText());
		isyn = bSyn.getSelection();
		qmsElement.setType(number());
		qmsElement.setDescription(tDescription.getText());
		qmsElement.setSyn(isyn);
		return qmsElement;
	}

	public boolean isValidInput(int from, QmsElement qmsElement) {
		// A blank or whitespace-only name is rejected with a message before the duplicate check
		// runs.
		if (tName.getText() == null || tName.getText().trim().equals("")) {

			MessageDialog.openInformation(getShell(), "提示信息",
					"名称不能为空，请输入。");

			return false;
		}
		// The type passed comes from the current combo label. In QmsElementUtil, a null element or
		// a from other than 11 or 12 reports no repeat, and 12 checks only when the name differs
		// ignoring case.
		if (QmsElementUtil.repeatQmsElementName(tName.getText().trim(), qmsElement, from,
				number())) {
			MessageDialog.openInformation(getShell(), "提示信息",
					"您所填的名称已存在，请重新命名。");
			return false;
		}
		return true;
	}

	public void refresh(QmsElement qmsElement, boolean iscombo) {
		this.qmsElement = qmsElement;
		refreshComboType(iscombo);
		if (qmsElement != null) {
			if (qmsElement.getId() != null) {
				// The element code is used only for an element with an id, and a non-null serial
				// number set below overrides it.
				tSerial.setText(qmsElement.getQmsElementCode());
			}
			if (qmsElement.getName() != null) {
				tName.setText(qmsElement.getName());
			}
			if (qmsElement.getType() != null) {
				// fan() turns the stored type into a combo label. On this read-only combo, setText
				// only takes effect when the label is one of the items.
				comboType.setText(fan());
			}
			if (qmsElement.getSerialNum() != null) {
				tSerial.setText(qmsElement.getSerialNum());
			}
			if (qmsElement.getDescription() != null) {
				tDescription.setText(qmsElement.getDescription());
			}
			if (qmsElement.isSyn()) {
				bSyn.setSelection(true);
			}
		}
	}

	public String number() {
		// Example: "部门/组" gives "3" with isyn true and "2" with isyn false, and "岗位" gives "4".
		// Any other label keeps the type from the previous call, or null if none was set.
		if (comboType.getText().equals("岗位")) {
			type = "4";
		}
		if (comboType.getText().equals("部门/组")
				&& !isyn) {
			type = "2";
		}
		if (comboType.getText().equals("部门/组")
				&& isyn) {
			type = "3";
		}

		return type;

	}

	public String fan() {
		// Both "2" and "3" map to "部门/组", so the syn difference is carried by the checkbox. A type
		// matching none of the three keeps the label from an earlier call, or "" if there was
		// none.
		if (qmsElement.getType().equals("4")) {
			qmstype = "岗位";
		}
		if (qmsElement.getType().equals("2")) {
			qmstype =  "部门/组";
		}
		if (qmsElement.getType().equals("3")) {
			qmstype =  "部门/组";
		}

		if (qmstype == null) {
			qmstype = "";
		}
		return qmstype;

	}

	public List<Combo> getCombos() {
		List<Combo> Combos = new ArrayList<Combo>();
		Combos.add(comboType);
		return Combos;
	}

	public List<Button> getButtons() {

		List<Button> buttons = new ArrayList<Button>();
		buttons.add(bSyn);
		return buttons;

	}

	public List<Text> getTexts() {
		List<Text> texts = new ArrayList<Text>();
		texts.add(tSerial);
		texts.add(tName);
		texts.add(tDescription);
		return texts;
	}

	public QmsElement getQmsElement() {
		return qmsElement;
	}

	public void setQmsElement(QmsElement qmsElement) {
		this.qmsElement = qmsElement;
	}
	
	public void setText(){
		Text[] texts={tSerial,tName,tDescription};
	}
	
	public Text[] getText(){
		return new Text[] { tSerial, tName, tDescription };
	}
	Text[] texts={tSerial,tName,tDescription};
    Combo[] combos={comboType};
    Button[] buttons={bSyn};
}
