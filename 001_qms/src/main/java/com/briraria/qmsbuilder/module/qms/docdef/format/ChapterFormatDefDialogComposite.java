/*
 * Builds the widget tree of the chapter-format dialog and stores each control the other classes
 * need in the shared element holder. The constructor creates a top composite with a fill layout,
 * then nests sash forms. A horizontal split divides left from right. The left is split vertically
 * into an editing area above a numbering-position group, and the editing area is split again into
 * a level list and a numbering-format group. The right is split into two button holders above an
 * empty preview group. All of this finishes in one pass, so the element is filled as soon as the
 * constructor returns.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Spinner;

public class ChapterFormatDefDialogComposite {
    //元素
    private ChapterFormatDefDialogElement element = null;
    //父容器
    private Composite parent = null;
    //次顶级容器
    private Composite top = null;

    /**
     * 构造函数
     *
     * @param parent
     * @param element
     */
    public ChapterFormatDefDialogComposite(Composite parent, ChapterFormatDefDialogElement element) {
        //赋初值
        this.element = element;
        this.parent = parent;
        //初始化composite
        this.initComposite();
        //构建中心
        this.createComposite();
    }

    /**
     * 初始化顶层容器
     */
    private void initComposite() {
        top = new Composite(parent, SWT.NONE);

        // FILL_BOTH needs a GridLayout on the parent, which the dialog sets before creating this
        // object; the fill layout makes the single sash form take the whole area.
        GridData dataTop = new GridData(GridData.FILL_BOTH);
        top.setLayoutData(dataTop);
        top.setLayout(new FillLayout());
    }

    /**
     * 构建中心
     */
    private void createComposite() {
        //容器
        SashForm topSForm = new SashForm(top, SWT.NONE);
        //层次结构
        createLeft(topSForm);
        createRight(topSForm);
        //调整权重，默认为1
        topSForm.setWeights(new int[]{4, 3});
    }

    /**
     * 构建左边
     *
     * @param form
     */
    private void createLeft(SashForm form) {
        //容器
        SashForm left = new SashForm(form, SWT.VERTICAL);
        //层次结构
        createLeftTop(left);
        createLeftBottom(left);
        //调整权重，默认为1
        left.setWeights(new int[]{3, 1});
    }

    /**
     * 构建右边
     *
     * @param form
     */
    private void createRight(SashForm form) {
        //容器
        SashForm right = new SashForm(form, SWT.VERTICAL);
        //层次结构
        createRightTop(right);
        createRightBottom(right);
        //调整权重，默认为1
        right.setWeights(new int[]{1, 3});
    }

    /**
     * 构建左上
     *
     * @param form
     */
    private void createLeftTop(SashForm form) {
        //容器
        SashForm ltop = new SashForm(form, SWT.NONE);
        //层次结构
        createLeftTopLeft(ltop);
        createLeftTopRight(ltop);
        //调整权重，默认为1
        ltop.setWeights(new int[]{1, 7});
    }

    /**
     * 构建左下
     *
     * @param form
     */
    private void createLeftBottom(SashForm form) {
        //层次结构
        createLeftBottomTop(form);
    }

    /**
     * 构建右上
     *
     * @param form
     */
    private void createRightTop(SashForm form) {
        //容器
        SashForm sForm = new SashForm(form, SWT.VERTICAL);
        //元素
        Composite compositeBtnConfirm = new Composite(sForm, SWT.NONE);
        //合并为组件
        element.setCompositeBtnConfirm(compositeBtnConfirm);
        // A GridLayout is required here because Dialog.createButton casts the parent's layout to
        // GridLayout and adds a column for each button.
        compositeBtnConfirm.setLayout(new GridLayout());
        //元素
        Composite compositeBtnCancel = new Composite(sForm, SWT.NONE);
        //合并为组件
        element.setCompositeBtnCancel(compositeBtnCancel);
        compositeBtnCancel.setLayout(new GridLayout());
        //调整权重，默认为1
        sForm.setWeights(new int[]{3, 3});

    }

    /**
     * 构建右下
     *
     * @param form
     */
    private void createRightBottom(SashForm form) {
        //元素
        Composite c = new Composite(form, SWT.NONE);
        c.setLayout(new FillLayout());
        // The preview group is created here without children or a layout.
        Group group = new Group(c, SWT.NONE);
        group.setText("预览");
    }

    /**
     * 构建左下上
     *
     * @param form
     */
    private void createLeftBottomTop(SashForm form) {
        //元素
        Composite c = new Composite(form, SWT.NONE);
        c.setLayout(new FillLayout());
        Group group = new Group(c, SWT.NONE);
        group.setText("编号位置");
        GridLayout layout = new GridLayout();
        // Four columns hold the alignment combo, its label, the spinner and the unit label in one
        // row.
        layout.numColumns = 4;
        layout.horizontalSpacing = 20;
        group.setLayout(layout);

        GridData dataComboAlign = new GridData(GridData.FILL_HORIZONTAL);
        //编号对齐方式combo
        Combo comboAlign = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        //合并为组件List
        element.setComboAlign(comboAlign);
        comboAlign.setLayoutData(dataComboAlign);
        // Read-only, so only these four alignments can be chosen; index 0 is preselected.
        comboAlign.setItems(new String[]{"左对齐", "右对齐", "居中对齐", "两端对齐"});
        comboAlign.select(0);

        Label labelAlign = new Label(group, SWT.NONE);
        labelAlign.setText("对齐位置");

        GridData dataSpinnerAlignPos = new GridData(GridData.FILL_HORIZONTAL);
        //数字输入框
        Spinner spinnerRetract = new Spinner(group, SWT.BORDER);
        spinnerRetract.setMaximum(5000);
        // With two digits the stored selection is in hundredths: the maximum 5000 shows as 50.00,
        // and a selection of 150 shows as 1.50 cm. The minimum stays at the default 0.
        spinnerRetract.setDigits(2);
        element.setSpinnerRetract(spinnerRetract);
        spinnerRetract.setLayoutData(dataSpinnerAlignPos);
        //厘米
        Label labelLi = new Label(group, SWT.NONE);
        labelLi.setText("厘米");

    }

    /**
     * 构建左上左
     *
     * @param form
     */
    private void createLeftTopLeft(SashForm form) {
        //元素
        Composite c = new Composite(form, SWT.NONE);
        c.setLayout(new FillLayout());
        Group group = new Group(c, SWT.NONE);
        group.setText("级别");
        group.setLayout(new FillLayout());
        //级别
        List listLevels = new List(group, SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        //合并为组件List
        element.setListLevels(listLevels);
        // Nine levels as the strings 1 to 9; no item is selected at first.
        listLevels.setItems(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"});
    }

    /**
     * 构建左上右
     *
     * @param form
     */
    private void createLeftTopRight(SashForm form) {
        //容器
        Composite c = new Composite(form, SWT.NONE);
        c.setLayout(new FillLayout());
        Group group = new Group(c, SWT.NONE);
        group.setText("编号格式");
        //布局
        GridLayout layout = new GridLayout();
        layout.horizontalSpacing = 40;
        layout.verticalSpacing = 10;
        layout.numColumns = 2;
        group.setLayout(layout);

        //格式预览
        FormatComposite compositeFormat = new FormatComposite(group, SWT.NONE);
        GridData dataCompositeFormat = new GridData(GridData.FILL_HORIZONTAL);
        // Spans both columns, so the format composite sits on its own row above the labels.
        dataCompositeFormat.horizontalSpan = 2;
        compositeFormat.setLayoutData(dataCompositeFormat);//合并两列
        element.setFormatComposite(compositeFormat);
        //存入格式文本框
        element.setTextFormat(compositeFormat.getText());
        //标签label
        new Label(group, SWT.NONE).setText("编号样式");
        new Label(group, SWT.NONE).setText("起始编号");
        //组合框Combo
        GridData dataComboNumStyle = new GridData(GridData.FILL_HORIZONTAL);
        Combo comboNumStyle = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        element.setComboNumStyle(comboNumStyle);
        comboNumStyle.setLayoutData(dataComboNumStyle);
        // Read-only with index 0 preselected, so the style is always one of these four entries.
        comboNumStyle.setItems(new String[]{"", "1,2,3", "a,b,c", "一,二,三"});
        comboNumStyle.select(0);
        //数字输入框
        GridData dataSpinnerStartNum = new GridData(GridData.FILL_HORIZONTAL);
        Spinner spinnerStartNum = new Spinner(group, SWT.BORDER);
        element.setSpinnerStartNum(spinnerStartNum);
        spinnerStartNum.setMinimum(1);
        spinnerStartNum.setMaximum(Integer.MAX_VALUE);
        // Zero is below the minimum of 1, so Spinner clamps the selection and the field starts at
        // 1.
        spinnerStartNum.setSelection(0);
        spinnerStartNum.setLayoutData(dataSpinnerStartNum);

        //标签label
        GridData dataLabelPrevNum = new GridData(GridData.FILL_HORIZONTAL);
        // Spanning both columns puts the label alone on its row, so the previous-level combo and
        // the font button share the next one.
        dataLabelPrevNum.horizontalSpan = 2;
        Label labelPrivNum = new Label(group, SWT.NONE);
        labelPrivNum.setText("前一级别编号");
        labelPrivNum.setLayoutData(dataLabelPrevNum);
        //组合框Combo
        GridData dataComboPrevNum = new GridData(GridData.FILL_HORIZONTAL);
        Combo comboPrevNum = new Combo(group, SWT.READ_ONLY | SWT.BORDER);
        //合并到对象中
        element.setComboPrevNum(comboPrevNum);
        // Ten read-only choices from 0 to 9, with the first preselected.
        comboPrevNum.setItems(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"});
        comboPrevNum.select(0);
        comboPrevNum.setLayoutData(dataComboPrevNum);
        //按钮button
        GridData dataBtnCharFormat = new GridData(GridData.FILL_HORIZONTAL);
        Button btnCharFormat = new Button(group, SWT.NONE);
        element.setBtnCharFormat(btnCharFormat);
        btnCharFormat.setLayoutData(dataBtnCharFormat);
        btnCharFormat.setText("字体");
    }

    public Composite getTop() {
        return top;
    }

    /**
     * Only replaces the stored reference; the widgets stay in the original composite.
     */
    public void setTop(Composite top) {
        this.top = top;
    }


}
