/*
 * Supplies the cell texts for a search-result table. Each row element is either a model object or
 * a list whose first item is a paragraph, chapter or document and whose optional second item is a
 * law. The element is resolved into document, chapter, paragraph and law, and the column index
 * picks which of them to show.
 */
package com.briraria.qmsbuilder.module.qms.document.search.provider;

import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;
import com.briraria.qms.common.util.ParagraphUtil;

import java.util.List;

public class SearchDocumentTVLabelProvider extends TableViewerLabelProviderAdaptor {

    /**
     * Per-row scratch state filled by handleObject; it is valid only within one getColumnText
     * call.
     */
    private Document document = null;
    private Chapter chapter = null;
    private Paragraph paragraph = null;
    private QmsLaw qmsLaw = null;

    @Override
    public String getColumnText(Object element, int columnIndex) {
        if (element == null)
            return null;
        // Reset on every call because one provider serves all rows; without the reset, a row
        // lacking a chapter or law would show the previous row's values.
        document = null;
        chapter = null;
        paragraph = null;
        qmsLaw = null;
        if (element instanceof List) {
            List list = (List) element;
            if (null != list && list.size() > 0) {
                Object o1 = list.get(0);
                // The second list item is used only if it is a QmsLaw; a list of size one, or any
                // other second item, leaves the law column empty.
                Object o2 = list.size() > 1 ? list.get(1) : null;
                handleObject(o1);
                if (o2 instanceof QmsLaw) {
                    qmsLaw = (QmsLaw) o2;
                }
            }
        } else {
            handleObject(element);
        }
        // Columns with nothing resolved fall back to an empty string; for example, a bare Document
        // row fills only columns 0 and 1.
        String result = "";
        switch (columnIndex) {
        case 0:
            if (document != null) {
                result = document.getSerial();
            }
            break;
        case 1:
            if (document != null) {
                result = document.getName();
            }
            break;
        case 2:
            if (chapter != null) {
                String serialAndTitle = ChapterSerialUtil
                        .getChapterSerialAndTitle(chapter, ChapterOrderUtil.getIChapterOrder());
                result = serialAndTitle;
                // Paragraph rows get the paragraph index appended in the 第…段 form, so for the
                // index string "2" the cell ends with "第2段".
                if (paragraph != null) {
                    String paragraphSerial = ParagraphUtil.getIndexString(paragraph);
                    result += ("第" + paragraphSerial + "段");
                }
            }
            break;
        case 3:
            if (paragraph != null) {
                result = paragraph.getContent();
            }
            break;
        case 4:
            if (qmsLaw != null) {
                result = qmsLaw.getContent();
            }
            break;
        // Column indexes outside 0–4 yield the empty string.
        default:
        }
        return result;
    }

    /**
     * Walks up from the most specific object. A paragraph fills paragraph, its chapter and that
     * chapter's document; a chapter fills chapter and document; a document fills only document;
     * any other object leaves all of them null.
     */
    private void handleObject(Object object) {
        if (object instanceof Paragraph) {
            paragraph = (Paragraph) object;
            chapter = paragraph.getChapter();
            document = chapter.getDocument();
        } else if (object instanceof Chapter) {
            chapter = (Chapter) object;
            document = chapter.getDocument();
        } else if (object instanceof Document) {
            document = (Document) object;
        }
    }

}
