/*
 * Shows the paragraphs linked to a workflow activity, under a button for choosing referenced
 * notice documents and read-only fields for the document's serial and name. refresh resets the
 * shared WorkNoticeUtil instance and drops linked paragraphs whose chapter definition is marked
 * removed. It then groups the rest per chapter in that instance and passes the resulting ordered
 * list to the CompositeParagraph base. Last, it rebinds the button listener to the current
 * activity. createUpComposite must have built the button before refresh runs, since
 * addButtonListener uses it.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.qms.common.composite.document.CompositeParagraph;
import com.briraria.qms.common.composite.document.action.ActionGroupParagraph;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.action.ActionGroupWorkNotice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class CompositeWorkNotice extends CompositeParagraph {

    private Button button;
    private Text serialText;
    private Text nameText;
    private QmsActivity activity;
    private ChooseDocumentButtonListener buttonListener;

    public CompositeWorkNotice(Composite parent, int style) {
        super(parent, style);
    }


    /**
     * Dropping the shared instance first matters because createHashtableParagraphs appends to any
     * lists already stored, so without it paragraphs from the previously shown activity would mix
     * into this one.
     */
    public void refresh(Document document ,QmsActivity activity){
        
        //防切换，将原来的置为空
        WorkNoticeUtil.removeInstance();
        // A null set passes through removeRemoved unchanged and is ignored by WorkNoticeUtil,
        // which gives an empty table.
        Set<Paragraph> paragraphSet = activity.getLinkParagraphs();
        // Stored before addButtonListener, which hands this activity to the new listener.
        this.activity = activity;
        //把linkparagraph中已被删除的段落去掉
        paragraphSet = removeRemoved(paragraphSet);
        List<Paragraph> paragraphs = WorkNoticeUtil.getInstance().initHashtableParagraphs(paragraphSet);
        super.refresh(document, paragraphs);
        addButtonListener();
    }

    /**
     * Edits the given set in place, so the activity's own linked set loses the removed paragraphs
     * too. Matches are gathered in a separate list first, because removing from the set inside the
     * for-each would throw ConcurrentModificationException.
     */
    private Set<Paragraph> removeRemoved(Set<Paragraph> paragraphs) {
        if(paragraphs == null){
            return null;
        }
        
        List<Paragraph> removed = new ArrayList<Paragraph>();
        for(Paragraph paragraph :paragraphs){
            Chapter chapter = paragraph.getChapter();
            ChapterDef chapterDef = chapter.getChapterDef();
            // Paragraphs whose chapter has no definition are kept.
            if(chapterDef != null){
                if(chapterDef.isRemoved()){
                    removed.add(paragraph);
                }
            }
        }
        for(int i=0;i<removed.size();i++){
            paragraphs.remove(removed.get(i));
        }
        return paragraphs;
    }


    public QmsActivity getActivity() {
        return activity;
    }


    /**
     * The previous listener is detached first, so repeated refresh calls leave one listener on the
     * button and one dialog per click.
     */
    private void addButtonListener() {
        if (buttonListener != null) {
            button.removeSelectionListener(buttonListener);
        }
        ChooseDocumentButtonListener listener = new ChooseDocumentButtonListener(this);
        listener.setActivity(activity);
        button.addSelectionListener(listener);
        buttonListener = listener;
    }

    @Override
    protected ActionGroupParagraph createActionGroup(ParagraphContentComposite contentText, TableViewer tableViewer) {
        return new ActionGroupWorkNotice(contentText, tableViewer);
    }

    @Override
    protected void createUpComposite() {
        Composite c = new Composite(this, SWT.NONE);
        c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Two columns: the button spans both, and each label/text pair takes its own row.
        c.setLayout(new GridLayout(2, false));

        button = NewWidgets.createButton(c, 2, "引用须知文件", SWT.NONE);

        NewWidgets.createLabel(c, 1, "文件编号:");
        serialText = NewWidgets.createText(1, c);
        serialText.setEditable(false);
        NewWidgets.createLabel(c, 1, "文件名称:");
        nameText = NewWidgets.createText(1, c);
        nameText.setEditable(false);
    }

    @Override
    protected void refreshUpComposite() {
        // As in the header of the procedure view, a null document, serial or name leaves the
        // field's old text in place.
        if (getDocument() != null) {
            String serial = getDocument().getSerial();
            if (serial != null) {
                serialText.setText(serial);
            }

            String name = getDocument().getName();
            if (name != null) {
                nameText.setText(name);
            }
        }
    }


}
