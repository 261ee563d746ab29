/*
 * Plain holder for the widgets of the chapter-format dialog, shared by reference between the
 * classes that build, place and read them. The dialog stores the shell in configureShell, which
 * runs before the dialog area is created. The composite builder fills the combos, spinners, list,
 * text and button holders while it is constructed, and the dialog then adds the two buttons. Every
 * field stays null until that sequence has run, so readers must not use the holder earlier.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * 章节格式定义界面元素
 *
 */
public class ChapterFormatDefDialogElement {
    //shell
    private Shell shell = null;
    //按钮
    private Button btnCancel, btnCharFormat, btnConfirm;
    //级别列表
    private List listLevels = null;
    //格式文本框
    private Text textFormat;
    //编号样式、前一级别编号、对齐方式Combo
    private Combo comboNumStyle, comboPrevNum, comboAlign;
    //起始编号、对齐位置Spinner
    private Spinner spinnerStartNum, spinnerRetract;
    // 确定按钮容器
    private Composite compositeBtnConfirm;
    // 取消按钮容器
    private Composite compositeBtnCancel;
    //格式预览
    private FormatComposite formatComposite = null;

    public Button getBtnCancel() {
        return this.btnCancel;
    }

    public void setBtnCancel(Button btnCancel) {
        this.btnCancel = btnCancel;
    }

    public Button getBtnCharFormat() {
        return this.btnCharFormat;
    }

    public void setBtnCharFormat(Button btnCharFormat) {
        this.btnCharFormat = btnCharFormat;
    }

    public Combo getComboAlign() {
        return this.comboAlign;
    }

    public void setComboAlign(Combo comboAlign) {
        this.comboAlign = comboAlign;
    }

    public Combo getComboNumStyle() {
        return this.comboNumStyle;
    }

    public void setComboNumStyle(Combo comboNumStyle) {
        this.comboNumStyle = comboNumStyle;
    }

    public Combo getComboPrevNum() {
        return this.comboPrevNum;
    }

    public void setComboPrevNum(Combo comboPrevNum) {
        this.comboPrevNum = comboPrevNum;
    }

    public List getListLevels() {
        return this.listLevels;
    }

    public void setListLevels(List listLevels) {
        this.listLevels = listLevels;
    }

    public Shell getShell() {
        return this.shell;
    }

    /**
     * Set from configureShell, before any widget below exists.
     */
    public void setShell(Shell shell) {
        this.shell = shell;
    }

    public Spinner getSpinnerRetract() {
        return this.spinnerRetract;
    }

    /**
     * The spinner passed here is the numbering-position spinner, kept under the retract name and
     * returned by getSpinners.
     */
    public void setSpinnerRetract(Spinner spinnerAlignPos) {
        this.spinnerRetract = spinnerAlignPos;
    }

    public Spinner getSpinnerStartNum() {
        return this.spinnerStartNum;
    }

    public void setSpinnerStartNum(Spinner spinnerStartNum) {
        this.spinnerStartNum = spinnerStartNum;
    }

    public Text getTextFormat() {
        return this.textFormat;
    }

    public void setTextFormat(Text textFormat) {
        this.textFormat = textFormat;
    }

    public Button getBtnConfirm() {
        return btnConfirm;
    }

    /**
     * Set by the dialog after the composite builder has filled the button holders.
     */
    public void setBtnConfirm(Button btnConfirm) {
        this.btnConfirm = btnConfirm;
    }

    public Composite getCompositeBtnCancel() {
        return compositeBtnCancel;
    }

    public void setCompositeBtnCancel(Composite compositeBtnCancel) {
        this.compositeBtnCancel = compositeBtnCancel;
    }

    /**
     * Holder created by the composite builder; the dialog places the confirm button inside it.
     */
    public Composite getCompositeBtnConfirm() {
        return compositeBtnConfirm;
    }

    public void setCompositeBtnConfirm(Composite compositeBtnConfirm) {
        this.compositeBtnConfirm = compositeBtnConfirm;
    }

    public Text[] getTexts() {
        // Builds a fresh one-element array on every call; the element is null if the format
        // composite has not been built yet.
        Text[] texts = new Text[]{textFormat};
        return texts;
    }

    public Spinner[] getSpinners() {
        // Same pattern: a new array holding only the position spinner, not the start-number
        // spinner.
        Spinner[] spinners = new Spinner[]{spinnerRetract};
        return spinners;
    }

    public FormatComposite getFormatComposite() {
        return formatComposite;
    }

    public void setFormatComposite(FormatComposite formatComposite) {
        this.formatComposite = formatComposite;
    }

}
