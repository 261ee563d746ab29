/*
 * Shows a procedure document as a read-only header holding the document's serial and name, above
 * the chapter table and paragraph content built by the CompositeDocumentElement base. The
 * overrides swap in ActionGroupWfProcedureDoc for paragraph actions and
 * ChapterTreeSelectListener_doc for chapter selection. refreshTableInput re-applies the font after
 * the base reloads the table. createUpComposite must have run before refreshUpComposite, because
 * the latter writes into the two text fields the former creates.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.qms.common.composite.document.CompositeDocumentElement;
import com.briraria.qms.common.composite.document.action.ActionGroupChapter;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qms.common.composite.document.listener.ChapterTreeSelectListener;
import com.briraria.qms.common.util.ParagraphUtil;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.action.ActionGroupWfProcedureDoc;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 解释：文档上方显示文档编号，下方为Table与内容<br>
 */
public class CompositeWfProcedureDoc extends CompositeDocumentElement {

    private Text docIdText;

    private Text docNameText;

    /**
     * The activity id is only handed on to the base class.
     */
    public CompositeWfProcedureDoc(Composite parent, int style, String activityId) {
        super(parent, style, activityId);
    }

    @Override
    protected ActionGroupParagraph createActionGroupParagraph(ParagraphContentComposite bottomContainer,
            TableViewer tableViewer) {
        return new ActionGroupWfProcedureDoc(bottomContainer,tableViewer);
    }

    /**
     * 增加了字体设置
     */
    @Override
    protected void refreshTableInput() {
        // Order matters: the base reloads the rows first, so the font set next applies to the rows
        // just loaded rather than the old ones.
        super.refreshTableInput();
        ParagraphUtil.refreshFont(tableViewer);
    }

    @Override
    protected ChapterTreeSelectListener createChapterTreeSelectListener(
            ActionGroupChapter actionGroupChapter, TableViewer tableViewer, ParagraphContentComposite contentText) {
        return new ChapterTreeSelectListener_doc(actionGroupChapter ,tableViewer ,contentText);
    }


    @Override
    protected void createUpComposite() {
        Composite c = new Composite(this, SWT.NONE);
        c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Four columns put both label/text pairs on one row.
        c.setLayout(new GridLayout(4, false));

        NewWidgets.createLabel(c, 1, "文件编号:");
        docIdText = NewWidgets.createText(1, c);

        NewWidgets.createLabel(c, 1, "  文件名称:");
        docNameText = NewWidgets.createText(1, c);

        // Both fields are display only; they change only through refreshUpComposite.
        docIdText.setEditable(false);
        docNameText.setEditable(false);
    }

    @Override
    protected void refreshUpComposite() {
        // With no document, or a null serial or name, the matching field keeps whatever text it
        // had before rather than being cleared.
        if (getDocument() != null) {
            String serial = getDocument().getSerial();
            if (serial != null) {
                docIdText.setText(serial);
            }

            String name = getDocument().getName();
            if (name != null) {
                docNameText.setText(name);
            }
        }
    }

}
