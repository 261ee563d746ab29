/*
 * Modal dialog that lets the user pick one xfile template: a tree on the left lists template
 * sources, a table at the upper right lists the templates of the chosen tree node, and a browser
 * below previews the selected template's HTML. Choosing a tree node reloads the table through
 * getTableData. Choosing a row stores it in selectedTemplate, loads its preview via XFileUtil and
 * getHtmlContent, and enables the select button. A caller may call setXFileTemplate before the
 * dialog opens so that init shows that template's siblings and preview, and reads
 * getSelectedTemplate after it closes.
 */
package com.briraria.qmsbuilder.module.syn.procedure.xfile;

import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qms.common.xfile.XFileTableData;
import com.briraria.qms.common.xfile.XFileViewTableViewerLabelProvider;
import com.briraria.qmsbuilder.module.syn.procedure.xfile.treenode.XFileTreeTopNode;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateSet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * 选择表格弹出框
 *
 */
public class SelectXFormDialog extends CommDialog {
    /**
     * Starts disabled and is enabled by the table listener only while a template row is selected,
     * so OK cannot be pressed with nothing chosen.
     */
    private Button selectButton;
    private TreeViewer treeViewer;
    private TableViewer tableViewer;
    /**
     * Holds the preselection from setXFileTemplate until the dialog area is built, then follows
     * the table selection and becomes null when that selection is cleared; pressing Cancel does
     * not reset it.
     */
    private XfileTemplate selectedTemplate;
    private Browser browser;

    public SelectXFormDialog(Shell parentShell) {
        super(parentShell);
    }

    public XfileTemplate getSelectedTemplate() {
        return selectedTemplate;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("选择表格");
        newShell.setSize(800, 600);
    }

    protected void createButtonsForButtonBar(Composite parent) {
        selectButton = createButton(parent, OK, "选中", true);
        selectButton.setEnabled(false);
        createButton(parent, CANCEL, "取消", false);
    }

    protected void okPressed() {
        super.okPressed();
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite comp = (Composite) super.createDialogArea(parent);
        comp.setLayout(new FillLayout());
        // The tree gets a quarter of the width; the right side is split so the table gets a third
        // of the height and the browser preview two thirds.
        SashForm sashForm = new SashForm(comp, SWT.HORIZONTAL);
        final Composite treeComp = new Composite(sashForm, SWT.BORDER);
        Composite rightComp = new Composite(sashForm, SWT.NONE);
        sashForm.setWeights(new int[]{1, 3});
        rightComp.setLayout(new FillLayout());
        SashForm sashForm2 = new SashForm(rightComp, SWT.VERTICAL);
        Composite tableComp = new Composite(sashForm2, SWT.NONE);
        Composite formComp = new Composite(sashForm2, SWT.BORDER);
        sashForm2.setWeights(new int[]{1, 2});

        // The widgets must exist before init and addListener run, since both use the treeViewer,
        // tableViewer and browser fields.
        createTree(treeComp);
        createTable(tableComp);
        createForm(formComp);
        init();
        // Listeners are attached after init, so the table selection that init makes does not run
        // the table listener.
        addListener();
        return comp;

    }

    /**
     * Shows the table and preview for a template preselected through setXFileTemplate; with none
     * set it does nothing and the table stays empty. The table input comes from the template's set
     * if it has one, otherwise from its package, otherwise from a new QMSXFileTemplateNode.
     */
    private void init() {
        QMSXFileTemplateSetNode xfileSetNode = null;
        XFileTemplatePackageNode xfilePackNode = null;
        QMSXFileTemplateNode xfileNode = null;
        List<XfileTemplate> tableData = null;

        if (selectedTemplate != null) {
            XfileTemplatePackage xfilePackage = selectedTemplate.getPackage();//xfile包
            XfileTemplateSet xfileTemplateSet = selectedTemplate.getXfileTemplateSets();//xfile集

            if (xfileTemplateSet != null) {
                xfileSetNode = new QMSXFileTemplateSetNode(xfileTemplateSet);
                tableData = getTableData(xfileSetNode);
            } else if (xfilePackage != null) {
                xfilePackNode = new XFileTemplatePackageNode();
                xfilePackNode.setXfileTemplatePackage(xfilePackage);
                tableData = getTableData(xfilePackNode);
            } else {
                xfileNode = new QMSXFileTemplateNode();
                tableData = getTableData(xfileNode);

            }

            tableViewer.setInput(tableData);
            // indexOf matches by the list's equals; Table.setSelection changes only the widget and
            // sends no selection event.
            int index = tableData.indexOf(selectedTemplate);
            tableViewer.getTable().setSelection(index);

            // An empty URL hides the preview; otherwise the referenced file is loaded and shown as
            // HTML text.
            String url = new XFileUtil(selectedTemplate).getUrl();
            if (!url.equals("")) {
                browser.setVisible(true);
                String htmlContent = getHtmlContent(url);
                browser.setText(htmlContent);
            } else {
                browser.setVisible(false);
            }

        }

    }


    private void addListener() {

        // Selecting a tree node replaces the table content with that node's templates; an empty
        // tree selection leaves the table as it was.
        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                List<XfileTemplate> tableData;
                if (!selection.isEmpty()) {
                    QMSBuilderItemNode node = (QMSBuilderItemNode) selection.getFirstElement();
                    tableData = getTableData(node);
                    tableViewer.setInput(tableData);
                    // Clearing the table selection and hiding the preview keeps a template from
                    // the previously selected node from staying shown.
                    tableViewer.setSelection(null);
                    browser.setVisible(false);
                }
            }
        });
        tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection selection = (IStructuredSelection) event.getSelection();
                // Only XfileTemplate rows count as a choice; any other element or an empty
                // selection clears selectedTemplate and disables the select button.
                if (!selection.isEmpty() && selection.getFirstElement() instanceof XfileTemplate) {
                    selectedTemplate = (XfileTemplate) selection.getFirstElement();
                    String url = new XFileUtil(selectedTemplate).getUrl();
                    if (!url.equals("")) {
                        browser.setVisible(true);
                        String htmlContent = getHtmlContent(url);
                        browser.setText(htmlContent);
                    } else {
                        browser.setVisible(false);
                    }
                    selectButton.setEnabled(true);
                } else {
                    selectedTemplate = null;
                    browser.setVisible(false);
                    selectButton.setEnabled(false);
                }

            }
        });
        // Rows are ordered by serial: all-digit serials come first and compare as numbers, the
        // others compare as text.
        tableViewer.setComparator(new XFileTemplateTableViewerComparator());

    }

    /**
     * 读取html文件内容
     */
    private String getHtmlContent(String url) {
        // Fallback page showing 无, returned for an empty URL or when reading fails; its body
        // handlers block the context menu, copying, text selection and dragging, the same
        // attributes injected into loaded pages below.
        String html = "<html><body oncontextmenu=\"return false\" oncopy=\"document.selection.empty\" " +
                "onselectstart=\"document.selection.empty\" " +
                "ondragstart=\"return false\">无</body></html>";

        if (!url.equals("")) {
            String temp = "";
            url = url.replace("file:/", "");
            File file = new File(url);
            BufferedReader reader = null;

            try {
                // The file is read as UTF-8, and its lines are joined without separators, so the
                // page text becomes a single line.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

                String str = reader.readLine();
                while (str != null) {
                    temp += str;
                    str = reader.readLine();
                }
                // Reached only after the whole file was read, so a read error keeps the fallback
                // page; each <body tag receives the blocking handlers.
                html = temp.replace("<body", "<body oncontextmenu=\"return false\" oncopy=\"document.selection.empty\" " +
                        "onselectstart=\"document.selection.empty\" " +
                        "ondragstart=\"return false\"");


            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return html;

    }


    //创建树结构
    private void createTree(Composite parent) {
        parent.setLayout(new FillLayout());
        // BaseWorkbenchContentProvider and WorkbenchLabelProvider take children and labels from
        // each node's workbench adapter; the XFileTreeTopNode input is the root and is not itself
        // shown as a row.
        treeViewer = new TreeViewer(parent);
        treeViewer.setContentProvider(new BaseWorkbenchContentProvider());
        treeViewer.setLabelProvider(new WorkbenchLabelProvider());
        XFileTreeTopNode topNode = new XFileTreeTopNode();
        treeViewer.setInput(topNode);
    }

    private void createTable(Composite parent) {
        parent.setLayout(new FillLayout());
        String[] colName = {"编号", "名称", "修订号", "描述", "发布时间", "编制人"};
        int[] colWidth = {1, 1, 1, 1, 1, 1};
        tableViewer = NewWidgets.createTableViewer(parent, colName, colWidth, true, SWT.BORDER | SWT.FULL_SELECTION);
        tableViewer.setContentProvider(new TableViewerContentProvider());
        tableViewer.setLabelProvider(new XFileViewTableViewerLabelProvider());
    }

    private void createForm(Composite parent) {
        parent.setLayout(new FillLayout());
        browser = new Browser(parent, SWT.NONE);
        // Stays hidden until a template with a non-empty preview URL is selected.
        browser.setVisible(false);
    }


    //右边表格数据
    private List<XfileTemplate> getTableData(Object node) {
        // Unchecked conversion: getInputList returns a raw List that is assumed to hold
        // XfileTemplate elements.
        final List list = new XFileTableData().getInputList(node);
        return list;
    }

    /**
     * Must be called before the dialog is opened, because init reads selectedTemplate only while
     * createDialogArea builds the widgets.
     */
    public void setXFileTemplate(XfileTemplate template) {
        this.selectedTemplate = template;

    }

}
