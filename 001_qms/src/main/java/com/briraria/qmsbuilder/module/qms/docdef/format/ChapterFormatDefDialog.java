/*
 * Hosts the chapter heading-format editor and commits its result into a DocumentDef. The
 * constructor hands the chapter formats and document definition to a resource object.
 * createDialogArea builds the widgets into a shared element holder and places OK and Cancel into
 * two panes that the layout created. Only after that does it create and initialize the operation
 * object, which needs both the resource and the filled element. On OK the operation and then the
 * resource gather their data, and the resource's temporary format list replaces the document
 * definition's chapter formats.
 */
package com.briraria.qmsbuilder.module.qms.docdef.format;

import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.common.ui.dialog.CommDialog;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ChapterFormatDefDialog extends CommDialog {
    private ChapterFormatDefDialogElement element = new ChapterFormatDefDialogElement();
    private ChapterFormatDefDialogComposite composite = null;
    private ChapterFormatDefDialogOperation operation = null;
    private ChapterFormatDefDialogResource resource = new ChapterFormatDefDialogResource();

    public ChapterFormatDefDialog(Shell parentShell, List<ChapterFormat> chapterFormat, DocumentDef docDef) {
        super(parentShell);
        //初始化资源
        //章节格式
        resource.setChapterFormat(chapterFormat);
        //文档定义
        resource.setDocumentDef(docDef);
    }

    @Override
    protected void okPressed() {
        //收集界面数据
        operation.imbarkData();
        // Runs after the operation has gathered the widget data; the resource's temporary list
        // then becomes the document's chapter formats, and only this method writes to the
        // DocumentDef here.
        resource.imbarkData();
        DocumentDef docDef = resource.getDocumentDef();
        //从资源中获取临时格式列表
        List<ChapterFormat> docDefFormat = resource.getTmpFormat();
        //将修改后的格式列表设置到文档定义中
        docDef.setChapterFormats(docDefFormat);
        setReturnCode(OK);
        close();
    }

    @Override
    protected void configureShell(Shell newShell) {

        super.configureShell(newShell);


        newShell.setSize(500, 300);

        newShell.setText("标题格式");

        // configureShell runs before createDialogArea, so the element already holds the shell when
        // the widgets and the operation are built.
        element.setShell(newShell);
    }

    @Override
    protected void applyPressed() {
    }

    /**
     * Left empty so no standard button bar appears; OK and Cancel are created by createButtons
     * inside the layout's own panes instead.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The parent's layout is set directly instead of calling the superclass dialog area, and
        // the top composite returned below stands in for it.
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginRight = 2;
        gridLayout.marginLeft = 2;
        parent.setLayout(gridLayout);
        //创建组件
        composite = new ChapterFormatDefDialogComposite(parent, element);
        //创建按钮
        createButtons();
        //初始化运行
        operation = new ChapterFormatDefDialogOperation(resource, element);
        operation.init();
        return composite.getTop();
    }

    private void createButtons() {

        GridData gridData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
        gridData.heightHint = 22;
        gridData.widthHint = 100;

        // Dialog.createButton needs a GridLayout on its parent and adds a column to it; the OK id
        // routes a press to okPressed. The button starts disabled.
        Button btnConfirm = createButton(element.getCompositeBtnConfirm(), OK, "确定", true);
        btnConfirm.setLayoutData(gridData);
        btnConfirm.setEnabled(false);
        element.setBtnConfirm(btnConfirm);

        Button btnCancel = createButton(element.getCompositeBtnCancel(), CANCEL, "取消", false);
        btnCancel.setLayoutData(gridData);
        element.setBtnCancel(btnCancel);
    }
}
