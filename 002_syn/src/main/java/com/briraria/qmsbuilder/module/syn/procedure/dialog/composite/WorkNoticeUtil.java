/*
 * Keeps, in one static shared instance, the paragraphs chosen for a work notice grouped by
 * chapter, and flattens them into an ordered list for display. CompositeWorkNotice clears the
 * instance with removeInstance and refills it through initHashtableParagraphs. refreshAndPut
 * merges in further paragraphs and removeHtParagraphs drops one. getImageOfChapterNode reports
 * whether a chapter is fully, partly or not chosen. changeToList orders chapters by their titleNum
 * property and keeps each chapter's own paragraph order.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.composite;

import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.Activator;
import com.briraria.qms.common.util.ChapterFormatManager;
import com.briraria.qms.common.util.ParagraphUtil;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.treenode.ChapterNodeForWorkNotice;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class WorkNoticeUtil {
    
    /**
     * Looked up by bean name once, when the class is first loaded.
     */
    private static QMSDocumentManager qdmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");

    /**
     * Hashtable rejects null keys and values, so storing a null chapter or list throws
     * NullPointerException; put catches and logs it.
     */
    private Hashtable<Chapter, List<Paragraph>> htParagraphs = new Hashtable<Chapter, List<Paragraph>>();

    private static WorkNoticeUtil instance = null;

    /**
     * Created lazily, so the first call after removeInstance starts from an empty table.
     */
    public static WorkNoticeUtil getInstance() {
        if (instance == null) {
            instance = new WorkNoticeUtil();
        }
        return instance;
    }
    
    public static void removeInstance() {
        instance = null;
    }

    public void setHashtableParagraphs(Hashtable<Chapter, List<Paragraph>> htParagraphs) {
        this.htParagraphs = htParagraphs;
    }

    public Hashtable<Chapter, List<Paragraph>> getHashtableParagraphs() {
        return this.htParagraphs;
    }

    /**
     * The null check avoids Hashtable.get(null), which would throw.
     */
    public List<Paragraph> get(Chapter chapter) {
        if (chapter != null) {
            return htParagraphs.get(chapter);
        } else {
            return null;
        }
    }

    public void put(Chapter chapter, List<Paragraph> paragraphs) {
        try {
            htParagraphs.put(chapter, paragraphs);
        } catch (Exception e) {
            Activator.getDefault().error("将段落放到章节下时发生异常", e);
        }
    }

    public void refreshAndPut(Hashtable<Chapter, List<Paragraph>> changes) {
        if (changes != null) {
            Iterator iter = changes.keySet().iterator();
            while (iter.hasNext()) {
                Chapter chapter = (Chapter) iter.next();
                refreshPut(chapter, changes.get(chapter));
            }
        } else {
            return;
        }
    }

    /**
     * Merges without duplicates, using contains: stored [p1,p2] plus [p2,p3] gives [p1,p2,p3]. A
     * null or empty list is ignored, so this path cannot clear a chapter.
     */
    private void refreshPut(Chapter chapter, List<Paragraph> paragraphs) {
        try {
            if (paragraphs != null && paragraphs.size() > 0) {
                List<Paragraph> list = get(chapter);
                if (list == null) {
                    list = new ArrayList<Paragraph>();
                }
                for (Paragraph paragraph : paragraphs) {
                    if (!list.contains(paragraph)) {
                        list.add(paragraph);
                    }
                }
                htParagraphs.put(chapter, list);
            } else {
                return;
            }
        } catch (Exception e) {
            Activator.getDefault().error("将段落放到章节下后刷新时发生异常", e);
        }
    }

    /**
     * On a fresh instance the returned list holds only the given paragraphs; otherwise they are
     * added to what is already stored.
     */
    public List<Paragraph> initHashtableParagraphs(Set<Paragraph> input) {
        createHashtableParagraphs(input);
        return changeToList();
    }

    private void createHashtableParagraphs(Set<Paragraph> input) {
        if (input != null) {
            Iterator it = input.iterator();
            while (it.hasNext()) {
                Paragraph o = (Paragraph) it.next();
                Chapter chapter = o.getChapter();
                List<Paragraph> paragraphs = get(chapter);
                if (paragraphs == null) {
                    paragraphs = new ArrayList<Paragraph>();
                }

                // Stores each paragraph's index string on the paragraph as a side effect.
                getOrderStr(o);
                paragraphs.add(o);
                put(chapter, paragraphs);
            }
        } else {
            return;
        }
    }

    private void getOrderStr(Paragraph o) {
        String orderStr = ParagraphUtil.getIndexString(o);
        o.setOrderStr(orderStr);
    }

    /**
     * Builds the chapter's serial from its chapter formats and chapter order and stores it as
     * titleNum, the property changeToList sorts on.
     */
    private void getTitleNum(Chapter chapter) {
        List<ChapterFormat> formats = ChapterFormatManager.getInstance().getChapterFormats(chapter);
        String titleNum = ChapterSerialUtil.getChapterSerial(chapter, formats, ChapterOrderUtil.getIChapterOrder());
        chapter.setTitleNum(titleNum);
    }

    /**
     * Each chapter's own paragraph list is walked and only chosen paragraphs are kept, so output
     * follows chapter order, not choice order: chapter [a,b,c] with choice [c,a] yields [a,c]. An
     * empty table yields an empty list.
     */
    public List<Paragraph> changeToList() {
        List<Paragraph> result = new ArrayList<Paragraph>();
        if (htParagraphs != null && htParagraphs.size() > 0) {
            List<Chapter> chapters = SorterUtil.sortNoComparableObj(htParagraphs.keySet(), "titleNum");
            for (Chapter chapter : chapters) {
                List<Paragraph> list0 = htParagraphs.get(chapter);
                List<Paragraph> list = chapter.getParagraphs();
                List<Paragraph> paragraphs = new ArrayList<Paragraph>();
                for (int j = 0; j < list.size(); j++) {
                    if (list0.contains(list.get(j))) {
                        paragraphs.add(list.get(j));
                    }
                }
                if (paragraphs != null && paragraphs.size() > 0) {
                    result.addAll(paragraphs);
                }
            }
            return result;
        } else {
            return result;
        }
    }

    /**
     * Only counts are compared: a chapter with 3 paragraphs and 2 chosen gives the half image, and
     * 3 of 3 gives the full image.
     */
    public String getImageOfChapterNode(Chapter chapter) {
        if (chapter == null) {
            return null;
        }
        List<Paragraph> checkedElements = get(chapter);
        List<Paragraph> list = chapter.getParagraphs();
        String image = null;
        if (checkedElements == null || checkedElements.size() == 0) {
            image = ChapterNodeForWorkNotice.IMAGE_NONE_SELECT;
        } else if (list == null || checkedElements.size() != list.size()) {
            image = ChapterNodeForWorkNotice.IMAGE_HALF_SELECT;
        } else {
            image = ChapterNodeForWorkNotice.IMAGE_FULL_SELECT;
        }
        return image;
    }

    /**
     * Null or non-Paragraph input is ignored. A chapter whose list becomes empty is removed, so
     * changeToList and later lookups no longer see it.
     */
    public void removeHtParagraphs(Object obj) {
        Paragraph p = null;
        if (obj != null && obj instanceof Paragraph) {
            p = (Paragraph) obj;
        } else {
            return;
        }
        Chapter c = p.getChapter();
        if (htParagraphs != null && htParagraphs.size() > 0) {
            List<Paragraph> list = htParagraphs.get(c);
            if (list != null) {
                list.remove(p);
                if (list.size() <= 0) {
                    htParagraphs.remove(c);
                }
            }

        }
    }

    /**
     * True only when documents exist for document definition 3.
     */
    public static boolean isHaveDocumentTypeI() {
        List<Document> list = qdmanager.getDocumentsOFDocumentDef(3);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
