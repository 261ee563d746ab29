/*
 * Builds a procedure document on a new database in a temporary folder and checks how
 * ChapterObjectUtil places the chapters that workflow procedures and activities need.
 * procedureDocument saves a definition with a purpose chapter and a procedures chapter, which has
 * a procedure child and, when asked, an activity grandchild. It then saves the document with one
 * purpose chapter already in it. Each test first resolves a procedure chapter and stores its id in
 * a WfProcedure, then resolves the activity chapter through that procedure, so the calls must come
 * in that order.
 */
package com.briraria.app.xflow.qms.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;

/** Chapters of procedures and activities in a procedure document, on a temporary database. */
class ChapterObjectUtilTest {

    @TempDir
    Path dir;

    QMSDocumentManager docs;

    @BeforeEach
    void openDatabase() {
        // The folder property is set before the manager is looked up, so this test's database
        // lives in its own temporary folder.
        System.setProperty(HibernateUtil.DB_DIR, dir.toString());
        docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
    }

    @AfterEach
    void closeDatabase() {
        // Closed after every test so that the next test, with a new folder, starts on its own
        // database.
        HibernateUtil.close();
    }

    /**
     * Creates a chapter definition and, when a parent is given, links it both ways: the child
     * points at the parent and the parent lists the child. With a null parent the definition is
     * top-level, and the caller must add it to the DocumentDef itself.
     */
    private ChapterDef def(ChapterDef parent, String title, int content) {
        ChapterDef def = new ChapterDef();
        def.setTitle(title);
        def.setContent(content);
        def.setParent(parent);
        if (parent != null) {
            parent.addTochapterDefs(def);
        }
        return def;
    }

    /** A procedure document whose definition has 活动的描述 > <流程> (> <活动> when withActivity). */
    private Document procedureDocument(boolean withActivity) {
        DocumentDef docDef = new DocumentDef();
        docDef.setType(2);
        ChapterFormatUtil.createFormats(docDef);
        ChapterDef purpose = def(null, "目的", ChapterDefUtil.CONTENT);
        ChapterDef procedures = def(null, "活动的描述", ChapterDefUtil.PROCEDURES);
        // Purpose is added first and the procedures chapter second, which is why the procedure
        // chapter's serial comes out as 2.1 in the test.
        docDef.addTochapterDefs(purpose);
        docDef.addTochapterDefs(procedures);
        ChapterDef procedure = def(procedures, "<流程>", ChapterDefUtil.PROCEDURE);
        if (withActivity) {
            def(procedure, "<活动>", ChapterDefUtil.ACTIVITY);
        }
        ((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveDocumentDef(docDef);
        Document document = new Document();
        document.setType(2);
        document.setName("采购控制程序");
        document.setDocumentdef(docDef);
        docs.saveDocument(document);
        // This saved chapter for the purpose definition exists before resolveChapterForProcedure
        // adds anything, so the procedures parent counts as chapter 2.
        Chapter first = new Chapter();
        first.setTitle("目的");
        first.setTitleNum("0001");
        first.setDocument(document);
        first.setChapterDef(purpose);
        docs.saveChapter(first);
        // Read back through the manager by id before it is returned, so the tests work with the
        // document as stored.
        return (Document) docs.get(Document.class, document.getId());
    }

    @Test
    void procedureChapterIsStoredUnderItsDefinitionsParentAndActivitiesGoBelowIt() {
        Document document = procedureDocument(true);
        // With both object arguments null, the chapter comes back already stored under the title
        // given; it is read again by id below to check its parent and serial.
        Chapter chapter = ChapterObjectUtil.resolveChapterForProcedure(document, null, null, "流程图1");

        Chapter stored = (Chapter) docs.get(Chapter.class, chapter.getId());
        assertEquals("流程图1", stored.getTitle());
        assertEquals("活动的描述", stored.getParent().getTitle());
        assertEquals("2.1", ChapterSerialUtil.getChapterSerial(stored, ChapterOrderUtil.getIChapterOrder()));

        WfProcedure procedure = new WfProcedure();
        procedure.setChapter(chapter.getId());
        // The activity is placed through the procedure's chapter id; because an activity
        // definition exists, it gets its own child chapter, serial 2.1.1, which is not linked to
        // paragraphs.
        Chapter activity = ChapterObjectUtil.resolveChapterForActivity(document, null, "a1", "审核", procedure);
        assertEquals("2.1.1", ChapterSerialUtil.getChapterSerial(activity, ChapterOrderUtil.getIChapterOrder()));
        assertFalse(ChapterObjectUtil.isActivityLinkToParagraphs(activity));
        // Reverting an activity chapter of its own takes it out of its parent's list and clears
        // its id.
        ChapterObjectUtil.revertObjChapter(activity);
        assertTrue(activity.getParent().getChapters().isEmpty());
        assertNull(activity.getId());
    }

    @Test
    void withoutAnActivityDefinitionTheActivityUsesTheProcedureChapterAndCancelKeepsIt() {
        Document document = procedureDocument(false);
        Chapter chapter = ChapterObjectUtil.resolveChapterForProcedure(document, null, null, "流程图1");
        WfProcedure procedure = new WfProcedure();
        procedure.setChapter(chapter.getId());

        Chapter activity = ChapterObjectUtil.resolveChapterForActivity(document, null, "a1", "审核", procedure);
        // With no activity definition, the activity gets the procedure chapter itself, with the
        // same id, and that chapter counts as linked to paragraphs.
        assertEquals(chapter.getId(), activity.getId());
        assertTrue(ChapterObjectUtil.isActivityLinkToParagraphs(activity));
        // Revert leaves this shared procedure chapter in the database.
        ChapterObjectUtil.revertObjChapter(activity);
        assertNotNull(docs.get(Chapter.class, chapter.getId()));
        // The definition has no chapter for QMS elements, so resolving one for an element gives
        // null.
        assertNull(ChapterObjectUtil.resolveChapterForQmsElement(document, null, "e1", "质量部"));
    }
}
