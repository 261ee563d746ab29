/*
 * JFace dialog whose button bar depends on style and whose OK and Apply buttons turn on once any
 * registered control changes. changButtons and the changApplyFor methods attach one shared modify
 * listener to texts, combos and spinners, and a selection listener to buttons. tableModifyListener
 * gives the same effect for composites that report operations. Apply marks the dialog as applied,
 * disables itself and notifies the ActionListener. A later Cancel then closes with APPLY_ID.
 */
package com.briraria.common.ui.dialog;

import com.briraria.common.ui.listener.ActionListener;
import com.briraria.common.ui.listener.OperationalListener;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * 通用对话框。按钮栏由style决定：
 * 0 查看：确定、取消；
 * 1 新建：确定、取消，确定在修改后可用；
 * 2 编辑：确定、应用、取消，确定与应用在修改后可用；
 * 3 编辑：确定、应用、取消，确定始终可用，应用在修改后可用；
 * 4 确定、取消，确定始终可用。
 * 其他值不建按钮。from为打开来源：11 新建，12 修改，0 查看。
 */
public class CommDialog extends Dialog {

	/** 应用按钮编号；应用过后取消关闭时，open()也返回此值 */
	public static final int APPLY_ID = 130;

	/**
	 * The default style 1 keeps OK disabled until something changes.
	 */
	protected int style = 1;

	protected Button btnConfirm;

	protected Button btnApply;

	protected Button btnCancel;

	private int from;

	private boolean applied = false;

	private ActionListener listener;

	/** 界面内容改变后使确定与应用可用 */
	protected OperationalListener tableModifyListener = new OperationalListener() {
		public void run() {
			enableButtons();
		}
	};

	public CommDialog(Shell parentShell) {
		super(parentShell);
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}

	public Button getBtnConfirm() {
		return btnConfirm;
	}

	public Button getBtnApply() {
		return btnApply;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// For styles outside 0 to 4 the button bar stays empty and all three button fields stay
		// null.
		if (style < 0 || style > 4) {
			return;
		}
		btnConfirm = createButton(parent, IDialogConstants.OK_ID, "确定", true);
		// Styles 1 and 2 start with OK disabled, while 0, 3 and 4 start with it enabled. For
		// example, style 2 opens with both OK and Apply greyed out until a field changes.
		btnConfirm.setEnabled(style != 1 && style != 2);
		if (style == 2 || style == 3) {
			btnApply = createButton(parent, APPLY_ID, "应用", false);
			btnApply.setEnabled(false);
		}
		// Cancel is added for every style from 0 to 4.
		btnCancel = createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == APPLY_ID) {
			applyPressed();
		} else {
			// OK and Cancel go through Dialog's own handling, which calls okPressed or
			// cancelPressed.
			super.buttonPressed(buttonId);
		}
	}

	protected void applyPressed() {
		// The flag is set before the listener runs, so a later Cancel returns APPLY_ID even if the
		// listener throws.
		applied = true;
		if (btnApply != null) {
			btnApply.setEnabled(false);
		}
		if (listener != null) {
			listener.run(APPLY_ID);
		}
	}

	@Override
	protected void cancelPressed() {
		// After any Apply, Cancel closes with APPLY_ID instead of CANCEL_ID, and open() returns
		// that value.
		if (applied) {
			setReturnCode(APPLY_ID);
			close();
		} else {
			super.cancelPressed();
		}
	}

	private void enableButtons() {
		// The null checks cover styles without an Apply button and calls made before the button
		// bar exists. A further edit after Apply re-enables Apply.
		if (btnApply != null) {
			btnApply.setEnabled(true);
		}
		if (btnConfirm != null) {
			btnConfirm.setEnabled(true);
		}
	}

	/**
	 * A single instance is shared by every registered text, combo and spinner.
	 */
	private final ModifyListener modifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			enableButtons();
		}
	};

	/** 为null的控件（界面没有建的）跳过 */
	protected void changApplyForText(Text[] texts) {
		for (Text text : texts) {
			if (text == null) {
				continue;
			}
			text.addModifyListener(modifyListener);
		}
	}

	protected void changApplyForCombo(Combo[] combos) {
		for (Combo combo : combos) {
			if (combo == null) {
				continue;
			}
			combo.addModifyListener(modifyListener);
		}
	}

	protected void changApplyForSpinner(Spinner[] spinners) {
		for (Spinner spinner : spinners) {
			if (spinner == null) {
				continue;
			}
			spinner.addModifyListener(modifyListener);
		}
	}

	protected void changApplyForButton(Button[] buttons) {
		for (Button button : buttons) {
			if (button == null) {
				continue;
			}
			// Buttons such as check boxes and radios report selection rather than modification, so
			// they get a selection listener instead.
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					enableButtons();
				}
			});
		}
	}

	/**
	 * 为null的数组跳过
	 */
	public void changButtons(Text[] texts, Combo[] combos, Button[] buttons) {
		// Passes null for spinners, which the four-argument form then skips.
		changButtons(texts, combos, buttons, null);
	}

	public void changButtons(Text[] texts, Combo[] combos, Button[] buttons, Spinner[] spinners) {
		if (texts != null) {
			changApplyForText(texts);
		}
		if (combos != null) {
			changApplyForCombo(combos);
		}
		if (buttons != null) {
			changApplyForButton(buttons);
		}
		if (spinners != null) {
			changApplyForSpinner(spinners);
		}
	}
}
