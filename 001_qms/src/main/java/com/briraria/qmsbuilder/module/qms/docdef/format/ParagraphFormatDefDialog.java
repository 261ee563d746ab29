/*
 * Edits a ParagraphFormat in an SWT dialog: alignment, left and right indent, a special first-line
 * indent, spacing before and after, line spacing and font. The caller passes the model to
 * setParagraphFormat before the dialog area is built. createDialogArea builds the widgets, fills
 * the combos, loads the model into them and then attaches listeners. Apply and OK both run
 * imbarkData, which copies the widgets back into that same ParagraphFormat object; OK then closes
 * with the OK return code. Font changes wait in the fontData field until one of those saves.
 * Distances are kept as integers in hundredths and shown with two decimals.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.app.xflow.qms.model.ParagraphFormat;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * 段落格式对话框
 * 
 */
public class ParagraphFormatDefDialog extends CommDialog {
	private Text text;

	private Combo comboAlignType;

	private Spinner spinnerLeft;

	private Spinner spinnerRight;

	private Combo comboSpacialFormat;

	private Spinner spinnerMeasure;

	private Spinner spinnerBefor;

	private Combo comboRowSpace;

	private Spinner spinnerSpaceValue;

	private Spinner spinnerAfter;

	private Text textPreView;

	/**
	 * Only written by setFlag, which picks the inherited style: 0 when true, 1 when false.
	 */
	private boolean flag = false;

	/**
	 * Working copy of the font. showFont fills it, the font button replaces it, and imbarkFont
	 * copies it into the model. It must be non-null before imbarkFont runs, which showFont
	 * ensures.
	 */
	private FontData fontData = null;
	/**
	 * Model edited in place: the dialog writes into this reference, not a copy. It must be set
	 * before createDialogArea, because showData and showFont dereference it without a null check.
	 */
	private ParagraphFormat paragraphFormat = null;
	private Button buttonFont;
	private Label labelUnit;

	/**
	 * @return the paragraphFormat
	 */
	public ParagraphFormat getParagraphFormat() {
		// Sets the inherited style back to 1, the value the constructor and setFlag(false) use,
		// before handing back the model the dialog has written into.
		setStyle(1);
		return paragraphFormat;
	}

	/**
	 * @param paragraphFormat
	 *            the paragraphFormat to set
	 */
	public void setParagraphFormat(ParagraphFormat paragraphFormat) {
		this.paragraphFormat = paragraphFormat;
	}

	/**
	 * @return the flag
	 */
	public boolean isFlag() {
		return flag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
		if (flag) {
			this.setStyle(0);
		} else {
			this.setStyle(1);
		}
	}

	public ParagraphFormatDefDialog(Shell parentShell) {
		super(parentShell);
		this.setStyle(1);
	}

	/**
	 * Saves the widgets into the model without closing, so the dialog stays open for more edits.
	 */
	protected void applyPressed() {
		imbarkData();
	}

	protected Control createDialogArea(Composite parent) {
		Composite tabFolder = new Composite(parent, SWT.NONE);
		GridData dataFolder = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_BOTH);
		tabFolder.setLayoutData(dataFolder);
		tabFolder.setLayout(new FillLayout());

		// Order matters: widgets must exist before initElement fills the combos, and the combo
		// items must exist before showData, because setText on a READ_ONLY combo only selects text
		// that matches an item. Listeners are attached after showData, so loading values does not
		// enable the confirm button; showData sets the enabled state of spinnerMeasure and
		// spinnerSpaceValue itself.
		createGeneralComposite(tabFolder);
		initElement();
		showData();
		initMonitor();
		changButtonMonitor();
		return parent;
	}

	private void changButtonMonitor() {

		// comboSpacialFormat and comboRowSpace are left out here; their own modify listeners
		// enable btnConfirm directly.
		Combo[] combos = { comboAlignType };
		changApplyForCombo(combos);

		Spinner[] spinners = { spinnerAfter, spinnerBefor, spinnerLeft,
				spinnerMeasure, spinnerRight, spinnerSpaceValue

		};
		changApplyForSpinner(spinners);

		Text[] texts = { text };
		changApplyForText(texts);
	}

	private void initElement() {
		// 基本设置
		initElementBasal();
		// 缩进
		initElementRetract();
		// 间距
		initElementSpace();
		// 预览
		initElementPreview();
	}

	/**
	 * 基本设置
	 */
	private void initElementBasal() {
		// These strings are the values saved by imbarkDataBasal and matched by showData. If an
		// item is renamed, an older stored value no longer matches, and the combo keeps the item
		// selected at index 0.
		String strArrayAlignType[] = { "左对齐", "右对齐", "居中对齐", "两端对齐" };
		comboAlignType.setItems(strArrayAlignType);
		comboAlignType.select(0);
	}

	/**
	 * 缩进
	 */
	private void initElementRetract() {
		// The literal 无 is compared in showData and in initMonitorRetract, so those checks must
		// stay in step with this item.
		String strArraySpacialFormat[] = { "无", "首行缩进" };
		comboSpacialFormat.setItems(strArraySpacialFormat);
		comboSpacialFormat.select(0);
		// Stays disabled unless the loaded or chosen comboSpacialFormat value is not 无.
		spinnerMeasure.setEnabled(false);
	}

	/**
	 * 间距
	 */
	private void initElementSpace() {
		// Only 固定值, 最小值 and 多倍行距 take a value. showData and initMonitorSpace compare these exact
		// strings.
		String strArrayRowSpace[] = { "单倍行距", "1.5倍行距", "2倍行距", "固定值", "最小值",
				"多倍行距" };
		comboRowSpace.setItems(strArrayRowSpace);
		comboRowSpace.select(0);
		// Stays disabled unless the loaded or chosen comboRowSpace mode takes a value.
		spinnerSpaceValue.setEnabled(false);
	}

	/**
	 * 预览
	 */
	private void initElementPreview() {
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// 基本设置
		String strAlignType = paragraphFormat.getAlignStyle();
		if (strAlignType != null) {
			comboAlignType.setText(strAlignType);
		}
		int intLeftRetract = paragraphFormat.getLeftRetract();
		// The stored integer is in hundredths; two digits show 150 as 1.50 厘米. The digits are set
		// first: on GTK the spinner keeps its value with the digits it has when setSelection is called.
		spinnerLeft.setDigits(2);
		// Raising the maximum first keeps setSelection from clamping. The SWT spinner's default
		// maximum of 100 shows as 1.00 with two digits, so a stored 250 raises the maximum to 250
		// and shows 2.50. The minimum stays at its default of 0.
		spinnerLeft.setMaximum(Math.max(spinnerLeft.getMaximum(), intLeftRetract));
		spinnerLeft.setSelection(intLeftRetract);
		// 缩进
		int intRightRetract = paragraphFormat.getRightRetract();
		spinnerRight.setDigits(2);
		spinnerRight.setMaximum(Math.max(spinnerRight.getMaximum(), intRightRetract));
		spinnerRight.setSelection(intRightRetract);
		String strSpecialType = paragraphFormat.getSpecialIndent();
		if (strSpecialType != null) {
			comboSpacialFormat.setText(strSpecialType);
		}
		// Decided from the combo's resulting text, so a null or unmatched specialIndent leaves 无
		// selected and the spinner disabled.
		spinnerMeasure.setEnabled(!comboSpacialFormat.getText().equals("无"));
		int intMeasure = paragraphFormat.getSpecialType();
		// This spinner gets no digits and no raised maximum, so it holds whole characters, for
		// example 2, and a stored value above its maximum is clamped.
		spinnerMeasure.setSelection(intMeasure);

		// 间距
		int intBefor = paragraphFormat.getBeforParagraph();
		spinnerBefor.setDigits(2);
		spinnerBefor.setMaximum(Math.max(spinnerBefor.getMaximum(), intBefor));
		spinnerBefor.setSelection(intBefor);
		int intAfter = paragraphFormat.getAfterParagraph();
		spinnerAfter.setDigits(2);
		spinnerAfter.setMaximum(Math.max(spinnerAfter.getMaximum(), intAfter));
		spinnerAfter.setSelection(intAfter);
		String strSpaceType = paragraphFormat.getLineSpace();
		if (strSpaceType != null) {
			comboRowSpace.setText(strSpaceType);
		}
		// Read back after setText, so an unmatched stored mode falls back to 单倍行距 and disables the
		// value spinner.
		String strRowSpace = comboRowSpace.getText();
		spinnerSpaceValue.setEnabled(strRowSpace.equals("固定值") || strRowSpace.equals("多倍行距")
				|| strRowSpace.equals("最小值"));
		int intLineSpace = paragraphFormat.getLineSpaceValue();
		spinnerSpaceValue.setDigits(2);
		spinnerSpaceValue.setMaximum(Math.max(spinnerSpaceValue.getMaximum(), intLineSpace));
		spinnerSpaceValue.setSelection(intLineSpace);

		// 字体
		showFont();
	}

	private void showFont() {

		// 字体
		Set<QmsFontData> set = paragraphFormat.getQmsFontDatas();
		// When the model holds several fonts, only the one the iterator yields first is shown.
		QmsFontData font = null;
		if (set != null && set.size() > 0) {
			Iterator<QmsFontData> iterator = set.iterator();
			if (iterator.hasNext()) {
				font = iterator.next();
			}
		} else {
			// The default font is used only for display here. It is not added to the set, so a
			// null or empty set stays that way until imbarkFont.
			font = ChapterFormatUtil.createDefaultFont();
		}

		// An existing fontData is reused, so a null height or style leaves whatever value it
		// already held.
		if (fontData == null) {
			fontData = new FontData();
		}

		Integer height = font.getHeight();
		if (height != null) {
			fontData.setHeight(height);
		}
		fontData.setLocale(font.getLocal());
		fontData.setName(font.getName());
		Integer style2 = font.getStyle();
		if (style2 != null) {
			fontData.setStyle(style2);
		}
		// Writes the same set reference back, unchanged.
		paragraphFormat.setQmsFontDatas(set);
	}

	/**
	 * 保存数据
	 */
	private void imbarkData() {
		// 基本设置
		imbarkDataBasal();
		// 缩进
		imbarkDataRetract();
		// 间距
		imbarkDataSpace();
		// 字体
		imbarkFont();
	}

	/**
	 * Copies fontData into the model's first font. If the model has no fonts, it first creates a
	 * new set holding one default font, so after a save there is at least one font to read back.
	 */
	private void imbarkFont() {
		Set<QmsFontData> set = paragraphFormat.getQmsFontDatas();
		QmsFontData font = null;
		if (set != null && set.size() > 0) {
			Iterator<QmsFontData> iterator = set.iterator();
			if (iterator.hasNext()) {
				font = iterator.next();
			}
		} else {
			set = new HashSet<QmsFontData>();
			font = ChapterFormatUtil.createDefaultFont();
			set.add(font);
		}
		// The cast drops any fractional height, for example 10.5 becomes 10.
		font.setHeight((int) fontData.height);
		font.setLocal(fontData.getLocale());
		font.setName(fontData.getName());
		font.setStyle(fontData.getStyle());
		// Links the font back to its owning format, which a new default font would not otherwise
		// have.
		font.setParagraphFormat(paragraphFormat);

		paragraphFormat.setQmsFontDatas(set);
	}

	/**
	 * Copies every control into the model, including the indent and spacing values that
	 * imbarkDataRetract and imbarkDataSpace then write again from the same spinners. The call
	 * order therefore does not change the result.
	 */
	private void imbarkDataBasal() {
		String strAlignType = comboAlignType.getText();
		paragraphFormat.setAlignStyle(strAlignType);
		int intLeftRetract = spinnerLeft.getSelection();
		paragraphFormat.setLeftRetract(intLeftRetract);
		paragraphFormat.setRightRetract(spinnerRight.getSelection());
		paragraphFormat.setSpecialIndent(comboSpacialFormat.getText());
		paragraphFormat.setSpecialType(spinnerMeasure.getSelection());
		paragraphFormat.setBeforParagraph(spinnerBefor.getSelection());
		paragraphFormat.setAfterParagraph(spinnerAfter.getSelection());
		paragraphFormat.setLineSpace(comboRowSpace.getText());
		paragraphFormat.setLineSpaceValue(spinnerSpaceValue.getSelection());
	}

	/**
	 * Re-reads the same spinners imbarkDataBasal already saved, so the stored indents are
	 * identical either way.
	 */
	private void imbarkDataRetract() {
		int intLeftRetract = spinnerLeft.getSelection();
		paragraphFormat.setLeftRetract(intLeftRetract);
		int intRightRetract = spinnerRight.getSelection();
		paragraphFormat.setRightRetract(intRightRetract);
	}

	private void imbarkDataSpace() {
		int intBeforParagraph = spinnerBefor.getSelection();
		paragraphFormat.setBeforParagraph(intBeforParagraph);
		int intAfterParagraph = spinnerAfter.getSelection();
		paragraphFormat.setAfterParagraph(intAfterParagraph);
	}

	/**
	 * comboSpacialFormat gets two listeners: a selection listener that sets a default measure, and
	 * a modify listener that toggles the spinner and the confirm button.
	 */
	private void initMonitor() {
		initMonitorBasal();
		initMonitorRetract();
		initMonitorSpace();
		initMonitorPreview();
		initMonitorFont();
	}

	/**
	 * 字体监听器
	 */
	private void initMonitorFont() {

		buttonFont.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// The dialog opens on the current working font. open returns null on cancel, which
				// leaves fontData and the confirm button untouched.
				FontDialog fd = new FontDialog(getShell());
				fd.setFontList(new FontData[] { fontData });
				FontData ffd = fd.open();
				if (ffd != null) {
					// Only the working copy changes here; the model gets the font on the next
					// apply or OK.
					fontData = ffd;
					if (btnConfirm != null) {
						btnConfirm.setEnabled(true);
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
			}

		});
	}

	/**
	 * 基本设置
	 */
	private void initMonitorBasal() {
		// Fires on user selection, not on programmatic setText. Choosing 首行缩进 suggests 2
		// characters, and choosing 无 resets the value to 0, while the modify listener in
		// initMonitorRetract disables the spinner.
		comboSpacialFormat.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				String str = comboSpacialFormat.getText();
				if (str != null && str.equals("首行缩进")) {
					spinnerMeasure.setSelection(2);
				} else {
					spinnerMeasure.setSelection(0);
				}

			}
		});
	}

	/**
	 * 缩进
	 */
	private void initMonitorRetract() {
		// This combo is not handed to changButtonMonitor, so this listener also enables btnConfirm
		// itself whenever the text changes.
		comboSpacialFormat.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String selection = comboSpacialFormat.getText();
				if (selection.equals("无")) {
					spinnerMeasure.setEnabled(false);
				} else {
					spinnerMeasure.setEnabled(true);
				}
				btnConfirm.setEnabled(true);
			}
		});
	}

	/**
	 * 间距
	 */
	private void initMonitorSpace() {
		comboRowSpace.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				String selection = comboRowSpace.getText();
				if (selection.equals("固定值") || selection.equals("多倍行距")
						|| selection.equals("最小值")) {
					spinnerSpaceValue.setEnabled(true);
				} else {
					spinnerSpaceValue.setEnabled(false);
					// Resetting to 0 means modes without a value save lineSpaceValue 0, and
					// switching back to 固定值 starts from 0 instead of the old value.
					spinnerSpaceValue.setSelection(0);
				}
				btnConfirm.setEnabled(true);
			}
		});
	}

	/**
	 * 预览
	 */
	private void initMonitorPreview() {

	}

	/**
	 * Stacks the four groups in one column. Only the preview group fills both ways, so it takes
	 * the leftover height.
	 */
	private Composite createGeneralComposite(Composite parent) {
		Composite result = new Composite(parent, SWT.NONE);
		GridLayout layoutResult = new GridLayout();
		layoutResult.numColumns = 1;
		result.setLayout(layoutResult);

		createBasalGroup(result);

		createRetractGroup(result);

		createSpaceGroup(result);

		createPreViewGroup(result);

		return result;
	}

	/**
	 * 基本
	 * 
	 * @param top
	 */
	private void createBasalGroup(Composite top) {
		Group group = new Group(top, SWT.NONE);
		group.setText("常规");
		GridData dataGroup = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(dataGroup);
		GridLayout layoutGroup = new GridLayout();
		// Three columns hold the label, alignment combo and font button on a single row.
		layoutGroup.numColumns = 3;
		group.setLayout(layoutGroup);

		Label labelAlignType = new Label(group, SWT.NONE);
		labelAlignType.setText("对齐方式");

		comboAlignType = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		GridData dataAlignType = new GridData(GridData.FILL_HORIZONTAL);
		comboAlignType.setLayoutData(dataAlignType);

		buttonFont = new Button(group, SWT.NONE);
		buttonFont.setText("字体");
	}

	/**
	 * 缩进
	 * 
	 * @param top
	 */
	private void createRetractGroup(Composite top) {
		Group group = new Group(top, SWT.NONE);
		group.setText("缩进");
		GridData dataGroup = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(dataGroup);
		GridLayout layoutGroup = new GridLayout();
		layoutGroup.verticalSpacing = 0;
		// GridLayout fills cells in creation order. Row one is 左, its spinner, 厘米 and the two
		// headers; row two is 右, its spinner, 厘米, the special-format combo and the measure cell.
		// That places each header above its control, so reordering the constructor calls moves
		// cells.
		layoutGroup.numColumns = 5;
		group.setLayout(layoutGroup);

		Label labelLeft = new Label(group, SWT.NONE);
		labelLeft.setText("左");
		GridData dataLabelLeft = new GridData(32);
		labelLeft.setLayoutData(dataLabelLeft);

		spinnerLeft = new Spinner(group, SWT.BORDER);
		GridData dataSpinnerLeft = new GridData(GridData.FILL_HORIZONTAL);
		spinnerLeft.setLayoutData(dataSpinnerLeft);
		labelUnit = new Label(group, SWT.NONE);
		// The fixed 35-pixel width hint keeps the unit column the same width in both rows.
		labelUnit.setLayoutData(new GridData(35, SWT.DEFAULT));
		labelUnit.setText("厘米");

		Label labelSpacialFormat = new Label(group, SWT.NONE);
		labelSpacialFormat.setText("特殊格式");
		GridData dataLabelSpacialFormat = new GridData(
				GridData.FILL_HORIZONTAL);
		labelSpacialFormat.setLayoutData(dataLabelSpacialFormat);
		Label labelMeasure = new Label(group, SWT.NONE);
		labelMeasure.setText("度量值");
		GridData dataLabelMeasure = new GridData(GridData.FILL_HORIZONTAL);
		labelMeasure.setLayoutData(dataLabelMeasure);

		Label labelRight = new Label(group, SWT.NONE);
		labelRight.setText("右");
		GridData dataLabelRight = new GridData(32);

		labelRight.setLayoutData(dataLabelRight);
		spinnerRight = new Spinner(group, SWT.BORDER);
		GridData dataSpinnerRight = new GridData(GridData.FILL_HORIZONTAL);
		spinnerRight.setLayoutData(dataSpinnerRight);
		Label label_1 = new Label(group, SWT.NONE);
		label_1.setLayoutData(new GridData(35, SWT.DEFAULT));
		label_1.setText("厘米");

		comboSpacialFormat = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		GridData dataComboSpacialFormat = new GridData(
				GridData.FILL_HORIZONTAL);
		comboSpacialFormat.setLayoutData(dataComboSpacialFormat);

		Composite compsiteMeasure = new Composite(group, SWT.NONE);
		GridData dataMeasure = new GridData(GridData.FILL_HORIZONTAL);
		compsiteMeasure.setLayoutData(dataMeasure);
		GridLayout layoutMeasure = new GridLayout();
		// The nested two-column composite keeps spinnerMeasure and its 字符 unit in one cell of the
		// outer grid.
		layoutMeasure.numColumns = 2;

		compsiteMeasure.setLayout(layoutMeasure);
		spinnerMeasure = new Spinner(compsiteMeasure, SWT.BORDER);
		GridData dataSpinnerMeasure = new GridData(SWT.FILL , SWT.CENTER , true , false);
		spinnerMeasure.setLayoutData(dataSpinnerMeasure);
		Label labelMeasureValue = new Label(compsiteMeasure, SWT.NONE);

		labelMeasureValue.setText("字符");

	}

	private void createSpaceGroup(Composite top) {
		Group group = new Group(top, SWT.NONE);
		group.setText("间距");
		GridData dataGroup = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(dataGroup);
		GridLayout layoutGroup = new GridLayout();
		layoutGroup.verticalSpacing = 0;
		// Same five-column scheme as the indent group: 段前 with the two headers on row one, and 段后
		// with comboRowSpace and the value cell on row two.
		layoutGroup.numColumns = 5;
		group.setLayout(layoutGroup);

		Label labelBefor = new Label(group, SWT.NONE);
		labelBefor.setText("段前");
		GridData dataLabelBefor = new GridData(32);
		labelBefor.setLayoutData(dataLabelBefor);
		spinnerBefor = new Spinner(group, SWT.BORDER);
		GridData dataSpinnerBefor = new GridData(GridData.FILL_HORIZONTAL);
		spinnerBefor.setLayoutData(dataSpinnerBefor);
		Label label = new Label(group, SWT.NONE);
		label.setLayoutData(new GridData(32, SWT.DEFAULT));
		label.setText("厘米");

		Label labelRowSpace = new Label(group, SWT.NONE);
		labelRowSpace.setText("行距");
		GridData dataLabelRowSpace = new GridData(GridData.FILL_HORIZONTAL);
		labelRowSpace.setLayoutData(dataLabelRowSpace);
		Label labelSpaceValue = new Label(group, SWT.NONE);
		labelSpaceValue.setText("设置值");
		GridData dataLabelSpaceValue = new GridData(GridData.FILL_HORIZONTAL);
		labelSpaceValue.setLayoutData(dataLabelSpaceValue);

		Label labelAfter = new Label(group, SWT.NONE);
		labelAfter.setText("段后");
		GridData dataLabelAfter = new GridData(32);
		labelAfter.setLayoutData(dataLabelAfter);
		spinnerAfter = new Spinner(group, SWT.BORDER);
		GridData dataSpinnerAfter = new GridData(GridData.FILL_HORIZONTAL);
		spinnerAfter.setLayoutData(dataSpinnerAfter);
		Label label_1 = new Label(group, SWT.NONE);
		label_1.setLayoutData(new GridData(32, SWT.DEFAULT));
		label_1.setText("厘米");

		comboRowSpace = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		GridData dataComboRowSpace = new GridData(GridData.FILL_HORIZONTAL);
		comboRowSpace.setLayoutData(dataComboRowSpace);

		Composite compositeValue = new Composite(group, SWT.NONE);
		GridData dataValue = new GridData(GridData.FILL_HORIZONTAL);
		compositeValue.setLayoutData(dataValue);
		GridLayout layoutValue = new GridLayout();
		layoutValue.numColumns = 2;

		// The nested composite keeps spinnerSpaceValue and its 厘米 unit together in the fifth
		// column.
		compositeValue.setLayout(layoutValue);
		spinnerSpaceValue = new Spinner(compositeValue, SWT.BORDER);
		GridData dataSpinnerSpaceValue = new GridData(
				GridData.FILL_HORIZONTAL);
		spinnerSpaceValue.setLayoutData(dataSpinnerSpaceValue);
		Label labelSpaceValue2 = new Label(compositeValue, SWT.NONE);
		labelSpaceValue2.setText("厘米");

	}

	/*
	 * 预览区布局
	 */
	private void createPreViewGroup(Composite top) {
		Group group = new Group(top, SWT.NONE);
		group.setText("预览");
		GridData dataGroup = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(dataGroup);
		GridLayout layoutGroup = new GridLayout();
		layoutGroup.numColumns = 1;
		group.setLayout(layoutGroup);

		textPreView = NewWidgets.createText(group,
				SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		// Read-only; the preview is not edited by the user.
		textPreView.setEditable(false);
		GridData dataPreView = new GridData(GridData.FILL_BOTH);
		textPreView.setLayoutData(dataPreView);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// 设置标题
		newShell.setText("段落");
		// The size is fixed after super.configureShell, so the shell opens at 360 by 500 pixels.
		newShell.setSize(360, 500);
	};

	protected void okPressed() {
		// The data is saved before close, because imbarkData reads the widgets.
		imbarkData();
		setReturnCode(OK);
		close();
	}
}
