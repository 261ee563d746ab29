/*
 * Reads and writes documents, chapters and paragraphs. Lookups by type, package and chapter are
 * HQL queries whose ordering fields (createTime, titleNum, orderStr) give the display order. Saves
 * attach the type's document definition when a document has none, and store laws and work logs
 * under the object's id in the same transaction. Deleting a chapter or paragraph first takes the
 * entity out of its owners' loaded collections.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.ArrayList;
import java.util.List;

import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.DiscussedRecords;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;

/**
 * 文件管理器：文件、章节与段落。
 * 文件 type 1 为手册、2 为程序文件、3 为信息文件；docmypackageId 为质量管理体系中的目录，
 * synmypackageId 为协同工作信息中的目录。
 */
@SuppressWarnings("unchecked")
public class QMSDocumentManager extends BaseManager {

    /** 质量手册 */
    public Document getDocumentOfQMS() {
        return (Document) findFirst("from Document where type = 1");
    }

    public List<Document> getDocumentsOFDocumentDef(int type) {
        return find("from Document where type = :t order by createTime", "t", type);
    }

    public List<String> getDocumentIdsOFDocumentDef(int type) {
        return find("select id from Document where type = :t", "t", type);
    }

    /** 某类文件的编号，qms 为 true 时只取加入体系的文件 */
    public List<String> getDocumentIdsOfType(int type, boolean qms) {
        if (qms) {
            return find("select id from Document where type = :t and qms = true", "t", type);
        }
        // Without the qms filter, this is every document id of the type.
        return getDocumentIdsOFDocumentDef(type);
    }

    /** 质量管理体系中不在目录里的文件 */
    public List<Document> getDocumentsOfRoot(int type) {
        return find("from Document where type = :t and docmypackageId is null order by createTime", "t", type);
    }

    /**
     * 不在目录里的文件：qms 为 true 时为质量管理体系中加入体系的文件，否则为协同工作信息中的文件。
     */
    public List<Document> getDocumentsOfRoot(int type, boolean qms) {
        if (qms) {
            return find("from Document where type = :t and qms = true and docmypackageId is null order by createTime",
                    "t", type);
        }
        // The two packaging trees use different columns, so the qms flag also chooses which column
        // must be empty.
        return find("from Document where type = :t and synmypackageId is null order by createTime", "t", type);
    }

    public List<String> getDocumentIdsOfRoot(int type, boolean qms) {
        List<String> ids = new ArrayList<String>();
        for (Document document : getDocumentsOfRoot(type, qms)) {
            ids.add(document.getId());
        }
        return ids;
    }

    /** 目录中的文件：from 为 1 时是质量管理体系的目录，2 时是协同工作信息的目录 */
    public List<Document> getDocumentsOfQmsPackage(String packageId, int from) {
        // Any value other than 2 selects the quality management system column.
        String field = from == 2 ? "synmypackageId" : "docmypackageId";
        return find("from Document where " + field + " = :p order by createTime", "p", packageId);
    }

    /** 文件的顶层章节，按编号 */
    public List<Chapter> getChaptersOfDocument(String documentId) {
        // titleNum is zero-padded, so string order matches numeric order, e.g. 0002 sorts before
        // 0010.
        return find("from Chapter where document.id = :d and parent is null order by titleNum", "d", documentId);
    }

    /** 章节的下级章节，按编号 */
    public List<Chapter> getSubChaptersOfChapter(String chapterId) {
        return find("from Chapter where parent.id = :c order by titleNum", "c", chapterId);
    }

    public List<String> getAllChapterIdOfDocument(String documentId) {
        return find("select id from Chapter where document.id = :d", "d", documentId);
    }

    public List<String> getAllParagraphIdOfDocument(String documentId) {
        return find("select id from Paragraph where chapter.document.id = :d", "d", documentId);
    }

    public List<Chapter> getChaptersByChapterDef(String chapterDefId) {
        return find("from Chapter where chapterDef.id = :c", "c", chapterDefId);
    }

    public List<WfProcedure> getAllWfProcedureOfDocument(String documentId) {
        return find("from WfProcedure where document.id = :d order by orderInDoc", "d", documentId);
    }

    public List<DiscussedRecords> getAllDiscussedRecordsOfChanges(Changes changes) {
        // Joins through the collection of discussedRecords held by Changes.
        return find("select r from Changes c join c.discussedRecords r where c.id = :c", "c", changes.getId());
    }

    public void saveDocument(Document document) {
        // Filled in before saving, so a new document takes the definition of its type.
        linkDocumentDef(document);
        save(document);
    }

    /** 保存文件及其法规与工作日志 */
    public Document saveDocument(Document document, List<QmsLaw> qmsLaws, List<WorkLog> workLogs) {
        // Runs outside the transaction because it only reads.
        linkDocumentDef(document);
        transact(() -> {
            getSession().saveOrUpdate(document);
            // The id is read after saveOrUpdate, so the laws and logs are stored under the id the
            // document has once saved.
            saveLaws("Document", document.getId(), qmsLaws);
            saveWorkLogs("Document", document.getId(), workLogs);
        });
        return document;
    }

    /** 新文件按其类型的文件定义 */
    private void linkDocumentDef(Document document) {
        // An existing definition is never replaced, and a document without a type is left
        // unlinked. If the type has no definition, the field stays null.
        if (document.getDocumentdef() == null && document.getType() != null) {
            document.setDocumentdef((DocumentDef) findFirst("from DocumentDef where type = :t", "t", document.getType()));
        }
    }

    public void deleteDocument(Document document) {
        delete(document);
    }

    public void saveChapter(Chapter chapter) {
        save(chapter);
    }

    /** 删除章节及其下级章节与段落 */
    public void deleteChapter(String chapterId) {
        transact(() -> {
            Chapter chapter = getSession().get(Chapter.class, chapterId);
            // Removing the chapter from the document's and the parent's collections keeps those
            // loaded lists from holding a deleted entity.
            chapter.getDocument().getChapters().remove(chapter);
            if (chapter.getParent() != null) {
                chapter.getParent().getChapters().remove(chapter);
            }
            getSession().delete(chapter);
        });
    }

    /** 章节的段落，按顺序 */
    public List<Paragraph> getParagraphsOfChapter(String chapterId) {
        return find("from Paragraph where chapter.id = :c order by orderStr", "c", chapterId);
    }

    /** 保存段落及其法规 */
    public void saveParagraph(Paragraph paragraph) {
        transact(() -> {
            getSession().saveOrUpdate(paragraph);
            saveLaws("Paragraph", paragraph.getId(), paragraph.getQmsLaws());
        });
    }

    /** 把新段落插在章节第 position 个段落之后（position 为 -1 时在最前），其后的段落顺延 */
    public void insertParagraph(Paragraph paragraph, int position) {
        transact(() -> {
            List<Paragraph> paragraphs = getParagraphsOfChapter(paragraph.getChapter().getId());
            // The insert index is position + 1, capped at the list size. With five paragraphs,
            // position 2 puts the new one at index 3, position -1 at index 0, and position 9 at
            // the end.
            paragraphs.add(Math.min(position + 1, paragraphs.size()), paragraph);
            for (int i = 0; i < paragraphs.size(); i++) {
                // Every paragraph in the list, including the new one, is renumbered 00000, 00001
                // and so on, so order strings are consecutive.
                paragraphs.get(i).setOrderStr(String.format("%05d", i));
            }
            saveParagraph(paragraph);
        });
    }

    public void deleteParagraph(String paragraphId) {
        transact(() -> {
            Paragraph paragraph = getSession().get(Paragraph.class, paragraphId);
            // The paragraph is removed from the chapter's loaded list before deletion. The
            // remaining paragraphs keep their orderStr, so a gap can remain.
            paragraph.getChapter().getParagraphs().remove(paragraph);
            getSession().delete(paragraph);
        });
    }
}
