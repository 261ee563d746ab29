/*
 * Provides the form for an external unit's element: a read-only serial number, a name, a one-entry
 * type combo, a sync checkbox and a description on a three-column grid. refresh stores the given
 * QmsElement and copies its values into the widgets. save writes the name, description, checkbox
 * state and the fixed type "5" back into that same element, or into a new one if none was stored.
 * isValidInput should be called before save: it rejects an empty name and a name that
 * QmsElementUtil reports as repeated. While the user types, the trimmed name also becomes the
 * shell title.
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 外部单位属性信息组件
 */
public class OutBasicInfoComposite extends Composite {

	/**
	 * Read-only; refresh fills it from the element code, or from the serial number when one is
	 * set.
	 */
	private Text tSerial;

	// 外部单位名称
	private Text tName;

	private Text tDescription;

	// 外部单位 参加分布式协同
	private Button bSyn;
	/**
	 * Holds a single entry and stays disabled, so its selection is always that entry.
	 */
	private Combo combo;

	/**
	 * Gets the checkbox state on each save; its initial false only matters for a setEnabled call
	 * in createUI that is later overridden.
	 */
	private boolean isyn = false;

	/**
	 * Shared by refresh, save and the accessors; save creates a new element when this is null.
	 */
	private QmsElement qmsElement; // 当前体系单元对象

	/**
	 * 
	 * @param parent
	 * @param style
	 */
	public OutBasicInfoComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout(3, false));
		createUI();
		// Must come after createUI: the field initializer for texts ran before the widgets existed
		// and so holds only nulls.
		texts = new Text[] { tSerial, tName, tDescription };
		addListener();
		initialState();
	}

	/**
	 * 设置初始状态
	 */
	private void initialState() {
		combo.setEnabled(false);//不可选择类型
		// Focus starts on the name, the field that isValidInput requires.
		tName.setFocus();//激活名称
	}

	/**
	 * 添加监听器
	 */
	private void addListener() {
		tName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text tName = (Text) e.widget;
				// Mirrors the trimmed name into the enclosing shell's title on every keystroke.
				tName.getShell().setText(tName.getText().trim());
			}
		});
	}

	/**
	 * 创建UI控件
	 */
	private void createUI() {
		NewWidgets.createLabel(this, 1, "编号:");
		tSerial = NewWidgets.createText(2, this);
		tSerial.setEditable(false);// 编号无法编辑
		// 名称
		NewWidgets.createLabel(this, 1, "名称:");
		tName = NewWidgets.createText(2, this);
		// 类型
		NewWidgets.createLabel(this, 1, "类型:");
		combo = new Combo(this, SWT.READ_ONLY);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		combo.add("组织", 0);
		combo.select(0);
		// The later calls override the earlier ones, so the checkbox ends up checked and disabled;
		// only setOpenBasicInfo enables it.
		bSyn = NewWidgets.createButton(this,1, "参与分布式协同", SWT.CHECK);
		bSyn.setEnabled(false);//默认不可编辑
		bSyn.setEnabled(isyn);
		bSyn.setSelection(true);
		bSyn.setEnabled(false);

		NewWidgets.createLabel(this, 3, "描述:");
		// Spans all three columns below its own full-width label.
		tDescription = NewWidgets.createText(this, 3, 380, 250);
	}

	/**
	 * 设置名称和描述是否可编辑
	 * 
	 * @param enabled
	 */
	public void setEditable(boolean enabled) {
		tName.setEditable(enabled);
		tDescription.setEditable(enabled);
	}


	/**
	 * 设置是否打开基本信息
	 * 
	 * @param open
	 */
	public void setOpenBasicInfo(boolean open,QmsElement qe) {
		// The checkbox is enabled only when open is true and the element's type is "2"; a null
		// element or type returns early and keeps the combo's state from the first step.
		if (open) {
			combo.setEnabled(false);
		}
		if( qe == null || qe.getType() == null ) {
			return;
		}
		if( qe.getType().equals("2") && (open)) {//类型为2且已打开时，可修改是否参与分布式协同
			bSyn.setEnabled(true);
		}
	}
	
	/**
	 * 保存编辑后的信息
	 * 
	 * @return
	 */
	public QmsElement save() {
		// With no element from refresh or setQmsElement, save returns a fresh one that has only
		// the fields set below.
		if (qmsElement == null) {
			qmsElement = new QmsElement();
		}
		qmsElement.setName(tName.getText());
		qmsElement.setType("5");	//组织对应体系单元类型为5
		qmsElement.setDescription(tDescription.getText());
		// The checkbox state is kept in isyn as well as written to the element.
		isyn = bSyn.getSelection();
		qmsElement.setSyn(isyn);
		return qmsElement;
	}

	/**
	 * 刷新
	 * 
	 * @param qmsElement
	 */
	public void refresh(QmsElement qmsElement) {
		// Stored even when null, which makes the next save create a new element; the widgets keep
		// their old text in that case.
		this.qmsElement = qmsElement;

		if (qmsElement != null) {
			if (qmsElement.getId() != null) {
				tSerial.setText(qmsElement.getQmsElementCode());
			}
			if (qmsElement.getName() != null) {
				tName.setText(qmsElement.getName());

			}
			if (qmsElement.getType() != null) {
				combo.setText("组织");
			}
			// Runs after the code is written, so a non-null serial number replaces it; for example
			// an element with an id and serial number A01 shows A01.
			if (qmsElement.getSerialNum() != null) {
				tSerial.setText(qmsElement.getSerialNum());
			}

			if (qmsElement.getDescription() != null) {
				tDescription.setText(qmsElement.getDescription());
			}
		}
	}

	/**
	 * 判断输入的合法性
	 * 
	 * @return
	 */
	public boolean isValidInput(int qmsTplId,QmsElement qeid) {
		// A name of only spaces counts as empty after trimming.
		if (tName.getText() == null || tName.getText().trim().equals("")) {
			MessageDialog.openInformation(getShell(), "提示信息", "名称不能为空，请输入。");
			return false;
		}
		// The trimmed name is checked against the template given by qmsTplId; qeid must not be
		// null because its type is read here.
		boolean qms = QmsElementUtil.repeatQmsElementName(tName.getText()
				.trim(), qeid, qmsTplId ,qeid.getType());
		if(qms){
			MessageDialog.openInformation(getShell(), "提示信息", "您所填的名称已存在，请重新命名。");
			return false;
		}
		return true;
	}
	
	/**
	 * 获取组合框
	 * 
	 * @return
	 */
	public List<Combo> getCombos() {
		// Each call builds a new list around the single combo, so changes to the list do not
		// affect the composite.
		List<Combo> Combos = new ArrayList<Combo>();
		Combos.add(combo);
		return Combos;
	}

	/**
	 * 获取按钮
	 * 
	 * @return
	 */
	public List<Button> getButtons() {
		List<Button> buttons = new ArrayList<Button>();
		buttons.add(bSyn);
		return buttons;
	}

	/**
	 * 获取文本框
	 * 
	 * @return
	 */
	public List<Text> getTexts() {
		// A new list is built on each call, always with serial, name and description in that
		// order.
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
	
	public void setText() {
		Text texts[] = { tSerial, tName, tDescription };
	}

	/**
	 * Returns the array set up in the constructor, in the order serial, name, description.
	 */
	public Text[] getText() {
		return texts;
	}

	Text texts[] = { tSerial, tName, tDescription };

	Combo combos[] = { combo };

	Button buttons[] = { bSyn };

}
