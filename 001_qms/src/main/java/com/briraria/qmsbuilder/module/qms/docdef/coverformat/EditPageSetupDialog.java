/*
 * Modal page-setup dialog that lets the user pick a date format, a page-number format and a
 * starting page number, or only the date format when date-only mode is set. A caller seeds the
 * values through the setters and calls setOnlyDateFormat before opening, because configureShell
 * and init read them while the shell and widgets are built. createDialogArea builds the three-row
 * grid and then copies the fields into the widgets. okPressed copies the widgets back into the
 * same fields, so the getters hold the user's choice only after the dialog returns OK.
 */
package com.briraria.qmsbuilder.module.qms.docdef.coverformat;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * 编辑页码和日期格式
 */
public class EditPageSetupDialog extends CommDialog {

    private Combo dateFormatCombo, pageFormatCombo;

    private Spinner beginPageSpinner;

    private String[] pageFormatArray = {"1", "第1/页数页", "1/页数", "第1页", "第1页,共 页数 页"};
    private String[] dateFormatArray = {"m/d", "m/d/yy", "m/d/yyyy", "mm/dd/yy", "mm/dd/yyyy",
            "d/m", "d/m/yy", "dd/mm/yy", "dd/mm/yyyy", "mm/yy", "mm/yyyy"};

    private String dateFStr;
    private String pageFStr;
    private int pageBegin;

    /**
     * Read by configureShell and init, so it must be set before the dialog is opened; it switches
     * the title and disables the page widgets.
     */
    private boolean onlyDateFormat = false;

    public EditPageSetupDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        if (onlyDateFormat) {
            newShell.setText("页面");
        } else {
            newShell.setText("页码和日期");
        }
        this.setStyle(4);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite c = (Composite) super.createDialogArea(parent);
        createUI(c);
        // init must run after createUI, since it fills the widgets that createUI creates.
        init();
        return c;
    }

    private void init() {
        if (onlyDateFormat) {
            // In date-only mode the preset date format is shown, or the first entry if none is set.
            // The page widgets are disabled but are still read by save.
            if (dateFStr != null) {
                dateFormatCombo.setText(dateFStr);
            } else {
                dateFormatCombo.select(0);
            }
            pageFormatCombo.setEnabled(false);
            beginPageSpinner.setEnabled(false);
        } else {
            // Full mode writes every seeded field into the widgets; Combo.setText does not accept
            // null, so both formats must be set before opening in this mode.
            dateFormatCombo.setText(dateFStr);
            pageFormatCombo.setText(pageFStr);
            beginPageSpinner.setSelection(pageBegin);
        }
    }

    private void createUI(Composite parent) {
        // 根组件布局
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 20;
        layout.marginWidth = 20;
        layout.horizontalSpacing = 10;
        layout.verticalSpacing = 10;
        parent.setLayout(layout);

        NewWidgets.createLabel(parent, 1, "日期格式：");
        dateFormatCombo = NewWidgets.createCombo(1, 100, parent);
        dateFormatCombo.setItems(dateFormatArray);

        NewWidgets.createLabel(parent, 1, "页码格式：");
        pageFormatCombo = NewWidgets.createCombo(1, 100, parent);
        pageFormatCombo.setItems(pageFormatArray);

        NewWidgets.createLabel(parent, 1, "起始页码：");
        beginPageSpinner = NewWidgets.createSpinner(parent, 1, 105, 1, 0);
    }

    @Override
    protected void okPressed() {
        if (isValidInput()) {
            save();
            // The OK code lets the caller tell a confirmed dialog from a cancelled one before
            // reading the getters.
            setReturnCode(Window.OK);
            close();
        }
    }

    /**
     * Runs only after isValidInput passes, and reads every widget whatever the mode.
     */
    private void save() {
        dateFStr = dateFormatCombo.getText();
        pageFStr = pageFormatCombo.getText();
        // Parses the spinner's displayed text back to an int.
        pageBegin = Integer.parseInt(beginPageSpinner.getText());
    }

    private boolean isValidInput() {

        return true;
    }

    public String getDateFormat() {
        return dateFStr;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFStr = dateFormat;
    }

    public String getPageFormat() {
        return pageFStr;
    }

    public void setPageFormat(String pageFormat) {
        this.pageFStr = pageFormat;
    }

    /**
     * Auto-boxes the stored int, so the result is never null; it is 0 until set or saved.
     */
    public Integer getBeginPage() {
        return pageBegin;
    }

    public void setBeginPage(int beginPage) {
        this.pageBegin = beginPage;
    }

    public void setOnlyDateFormat(boolean onlyDateFormat) {
        this.onlyDateFormat = onlyDateFormat;
    }
}
