/*
 * Holds references to the document-definition dialog's widgets, so the class that builds them and
 * the class that wires behaviour onto them share one place. Apart from getTree and getTable, which
 * unwrap their viewers and return null while no viewer is set, it has only plain getters and
 * setters. Every field starts null. DocumentDefDialogComposite sets the checkbox, tree viewer,
 * action group, log widget, stack layout, right group, stack container and blank control. It does
 * not set the shell, the three dialog buttons, the table viewer or the warning composite. The
 * operation class checks each button for null before attaching a listener.
 */
package com.briraria.qmsbuilder.module.qms.docdef;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.qmsbuilder.module.qms.document.dialog.action.ActionGroupDocumentDefTree;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * <p>
 * 功能:编辑文件界面 <br>
 * 用法:编辑文件界面 注意:注意一些添加按钮是单例还是多例的问题
 */
public class DocumentDefDialogElement {

    /**
     * Popup layout constants: no outer margin, with a spacing of 1 between cells in each
     * direction.
     */
    public static final int POPUP_MARGINWIDTH = 0;
    public static final int POPUP_MARGINHEIGHT = 0;

    public static final int POPUP_VERTICALSPACING = 1;
    public static final int POPUP_HORIZONTALSPACING = 1;

    /** 窗口 */
    private Shell shell = null;

    /** 章节格式按钮 */
    private Button btnFormat = null;

    /** 树 */
    private TreeViewer treeViewer = null;

    /** TreeViewer按钮集合 */
    private ActionGroupDocumentDefTree actionGroupTreeViewer = null;

    /**
     * This is the layout of compositeTable. The operation class changes its topControl and then
     * calls layout() on that composite so the switch becomes visible.
     */
    private StackLayout stackLayout = null;

    /**
     * This is the checkbox whose state becomes the top tree node's show-deleted flag.
     */
    private Button btnCheckDel = null;

    /**
     * The composite never sets this viewer, so getTable stays null unless another caller supplies
     * one.
     */
    private TableViewer tableViewer = null;
    /**
     * Despite its name, this holds the right-hand stack container, not a table.
     */
    private Composite compositeTable;

    /**
     * initTableData makes this the top control when the document definition is null. If the field
     * was never set, topControl becomes null.
     */
    private Composite compositeWarn;

    /**
     * This holds the "系统日志" group, which contains the WorkLogUI; showContentControl raises it.
     */
    private Group groupRight = null;

    /**
     * The paragraph-format button; initButtonBarOperation only wires it when it is non-null.
     */
    private Button btnParagraph = null;

    private WorkLogUI workLogUI = null;
    
    /**
     * The composite creates this as a hidden child of the stack container.
     */
    private Composite blankControl = null;
    
    /**
     * The page header/footer button; it is wired only when it is non-null.
     */
    private Button btnPageHeaderFooter = null;
    /**
     * <p>
     * 功能:workLogUI <br>
     * 用法:workLogUI
     * */
    public WorkLogUI getWorkLogUI() {
        return workLogUI;
    }

    /**
     * <p>
     * 功能:workLogUI <br>
     * 用法:workLogUI
     * */
    public void setWorkLogUI(WorkLogUI workLogUI) {
        this.workLogUI = workLogUI;
    }

    /**
     * <p>
     * 功能:tableViewer <br>
     * 用法:tableViewer
     * */
    public TableViewer getTableViewer() {
        return tableViewer;
    }

    /**
     * <p>
     * 功能:tableViewer <br>
     * 用法:tableViewer
     * */
    public void setTableViewer(TableViewer tableViewer) {
        this.tableViewer = tableViewer;
    }

    /**
     * <p>
     * 功能:treeViewer <br>
     * 用法:treeViewer
     * */
    public TreeViewer getTreeViewer() {
        return treeViewer;
    }

    /**
     * <p>
     * 功能:treeViewer <br>
     * 用法:treeViewer
     * */
    public void setTreeViewer(TreeViewer treeViewer) {
        this.treeViewer = treeViewer;
    }

    /**
     * Returns null until setTreeViewer has been called, so callers must run after the composite
     * has been built.
     */
    public Tree getTree() {
        Tree result = null;
        if (treeViewer != null) {
            result = treeViewer.getTree();
        }
        return result;
    }

    /**
     * Returns null while tableViewer is unset, which is the case after the composite alone has
     * run.
     */
    public Table getTable() {
        Table result = null;
        if (tableViewer != null) {
            result = tableViewer.getTable();
        }
        return result;
    }

    /**
     * <p>
     * 功能:shell <br>
     * 用法:shell
     * */
    public Shell getShell() {
        return shell;
    }

    /**
     * <p>
     * 功能:shell <br>
     * 用法:shell
     * */
    public void setShell(Shell shell) {
        this.shell = shell;
    }

    /**
     * <p>
     * 功能:actionGroupTreeViewer <br>
     * 用法:actionGroupTreeViewer
     * */
    public ActionGroupDocumentDefTree getActionGroupTreeViewer() {
        return actionGroupTreeViewer;
    }

    /**
     * <p>
     * 功能:actionGroupTreeViewer <br>
     * 用法:actionGroupTreeViewer
     * */
    public void setActionGroupTreeViewer(ActionGroupDocumentDefTree actionGroupTreeViewer) {
        this.actionGroupTreeViewer = actionGroupTreeViewer;
    }

    /**
     * <p>
     * 功能:btnFormat <br>
     * 用法:btnFormat
     * */
    public Button getBtnFormat() {
        return btnFormat;
    }

    /**
     * <p>
     * 功能:btnFormat <br>
     * 用法:btnFormat
     * */
    public void setBtnFormat(Button btnFormat) {
        this.btnFormat = btnFormat;
    }

    public StackLayout getStackLayout() {
        return stackLayout;
    }

    public void setStackLayout(StackLayout stackLayout) {
        this.stackLayout = stackLayout;
    }

    public Composite getCompositeTable() {
        return compositeTable;
    }

    public void setCompositeTable(Composite compositeTable) {
        this.compositeTable = compositeTable;
    }

    public Composite getCompositeWarn() {
        return compositeWarn;
    }

    public void setCompositeWarn(Composite compositeWarn) {
        this.compositeWarn = compositeWarn;
    }

    public Group getGroupRight() {
        return groupRight;
    }

    public void setGroupRight(Group groupRight) {
        this.groupRight = groupRight;
    }

    public Button getBtnCheckDel() {
        return btnCheckDel;
    }

    public void setBtnCheckDel(Button btnCheckDel) {
        this.btnCheckDel = btnCheckDel;
    }

    public Button getBtnParagraph() {
        return btnParagraph;
    }

    public void setBtnParagraph(Button btnParagraph) {
        this.btnParagraph = btnParagraph;
    }

    public Composite getBlankControl() {
        return blankControl;
    }

    public void setBlankControl(Composite blankControl) {
        this.blankControl = blankControl;
    }

    public Button getBtnPageHeaderFooter() {
        return btnPageHeaderFooter;
    }

    public void setBtnPageHeaderFooter(Button btnPageHeaderFooter) {
        this.btnPageHeaderFooter = btnPageHeaderFooter;
    }
    
}
