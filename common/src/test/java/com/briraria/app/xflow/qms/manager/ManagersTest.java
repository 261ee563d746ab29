/*
 * Checks the QMS managers against a new database in a per-test temporary folder. The areas covered
 * are the own organisation and quality manual made on first start, document lookup by package and
 * root, sub-element order and neighbours, raw HQL, chapter deletion, paragraph insertion with law
 * links, template sets, and the link from documents to the definition of their type. Each test
 * sets HibernateUtil.DB_DIR before fetching the managers from ObjectFactory and closes
 * HibernateUtil afterwards, so each test starts on its own database. Most tests save objects
 * through one manager and read them back through queries of the same or another manager.
 */
package com.briraria.app.xflow.qms.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

/** Each test runs on its own database in a temporary folder. */
class ManagersTest {

    @TempDir
    Path dir;

    QMSDocumentManager docs;
    QMSElementManager elements;
    CommonManager common;

    @BeforeEach
    void openDatabase() {
        System.setProperty(HibernateUtil.DB_DIR, dir.toString());
        docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
        elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
        common = (CommonManager) ObjectFactory.getObject("commonManager");
    }

    @AfterEach
    void closeDatabase() {
        HibernateUtil.close();
    }

    @Test
    void firstStartCreatesOwnOrganisationAndManualOnce() {
        OrganizationManager organizations = (OrganizationManager) ObjectFactory.getObject("organizationManager");
        // Getting the own element on a new database is expected to find it already made, and the
        // organisation found for the own element refers back to the same id.
        QmsElement own = elements.getOwnQmsElement();
        assertEquals(own.getId(), organizations.getOrganizationOfOwnQmsElement().getQmselement().getId());
        assertEquals(1, docs.getDocumentOfQMS().getType());
        assertEquals(organizations.getOrganizationOfOwnQmsElement().getPasssyn(), common.getPassSyn());
        // Closing and then querying again counts elements of type '1' and expects exactly one, so
        // reopening does not create the own element a second time.
        HibernateUtil.close();
        assertEquals(1, elements.getByHQL("from QmsElement where type = '1'").size());
    }

    @Test
    void documentInPackageIsFoundThereAndNotAtRoot() {
        Document document = new Document();
        document.setType(2);
        document.setQms(true);
        document.setDocmypackageId("p1");
        docs.saveDocument(document);
        // Argument 1 finds the document in package p1, while 2 finds nothing there. At the root,
        // true finds nothing and false returns one type-2 document.
        assertEquals(document.getId(), docs.getDocumentsOfQmsPackage("p1", 1).get(0).getId());
        assertTrue(docs.getDocumentsOfQmsPackage("p1", 2).isEmpty());
        assertTrue(docs.getDocumentsOfRoot(2, true).isEmpty());
        assertEquals(1, docs.getDocumentsOfRoot(2, false).size());
    }

    @Test
    void subElementsComeInTheirOrderAndNeighboursFollowIt() {
        QmsElement own = elements.getOwnQmsElement();
        // Saved in the order 2, 0, 1, so the expected result e0, e1, e2 follows selfType rather
        // than the order of saving.
        for (int selfType : new int[] { 2, 0, 1 }) {
            QmsElement e = new QmsElement();
            e.setType("4");
            e.setName("e" + selfType);
            e.setSelfType(selfType);
            e.setParent(own);
            elements.saveQmsElement(e);
        }
        List<QmsElement> subs = elements.getSubQmsElementsOfQmsElement(own.getId());
        assertEquals(Arrays.asList("e0", "e1", "e2"), subs.stream().map(QmsElement::getName).collect(Collectors.toList()));
        // Neighbours follow the same order: after e1 comes e2, before e1 comes e0, and the first
        // element has no previous one.
        assertEquals("e2", elements.getNextElement(subs.get(1)).getName());
        assertEquals("e0", elements.getPreElement(subs.get(1)).getName());
        assertNull(elements.getPreElement(subs.get(0)));
        // The check is expected to return true for the name E1 of type 4 under the own element,
        // where e1 of the same type is already saved.
        assertTrue(elements.validateQmsElement("E1", own.getId(), "4"));
    }

    @Test
    void hqlGivenByTheCodeRuns() {
        QmsElement own = elements.getOwnQmsElement();
        QmsElement post = new QmsElement();
        post.setType("4");
        post.setParent(own);
        elements.saveQmsElement(post);
        // The query selects the parent entity, so each result row is a QmsElement rather than an
        // id.
        List<?> list = elements.getByHQL("select qe.parent from QmsElement qe where qe.id = '" + post.getId() + "'");
        assertEquals(own.getId(), ((QmsElement) list.get(0)).getId());
    }

    @Test
    void deletedChapterIsGoneFromItsDocument() {
        Document manual = docs.getDocumentOfQMS();
        Chapter chapter = new Chapter();
        chapter.setTitle("c");
        chapter.setDocument(manual);
        docs.saveChapter(chapter);
        // The document is read again by id so its chapter collection reflects what was saved.
        assertEquals(1, ((Document) docs.get(Document.class, manual.getId())).getChapters().size());
        docs.deleteChapter(chapter.getId());
        assertTrue(((Document) docs.get(Document.class, manual.getId())).getChapters().isEmpty());
        // After deletion, neither the document's chapter list nor the id query for the document
        // finds the chapter.
        assertTrue(docs.getAllChapterIdOfDocument(manual.getId()).isEmpty());
    }

    @Test
    void insertedParagraphFollowsItsParentAndKeepsItsLaws() {
        Chapter chapter = new Chapter();
        chapter.setDocument(docs.getDocumentOfQMS());
        docs.saveChapter(chapter);
        // Trace: a at -1 gives [a]; c at 0 gives [a, c]; b at 0 gives [a, b, c]. So position 0
        // puts the new paragraph straight after the first one, not before it.
        Paragraph first = paragraph(chapter, "a", -1);
        paragraph(chapter, "c", 0);
        paragraph(chapter, "b", 0);
        assertEquals(Arrays.asList("a", "b", "c"), names(docs.getParagraphsOfChapter(chapter.getId())));

        QmsLaw law = new QmsLaw();
        law.setName("law");
        // Saving the paragraph with one law stores a link that the lookup by object name Paragraph
        // and paragraph id finds. Saving again with an empty list removes that link.
        first.setQmsLaws(new ArrayList<QmsLaw>(Arrays.asList(law)));
        docs.saveParagraph(first);
        assertEquals("law", common.getQmsLawsByLinkIdAndObjectName("Paragraph", first.getId()).get(0).getName());
        first.setQmsLaws(new ArrayList<QmsLaw>());
        docs.saveParagraph(first);
        assertTrue(common.getQmsLawsByLinkIdAndObjectName("Paragraph", first.getId()).isEmpty());

        // Deleting the first paragraph leaves the other two in their order.
        docs.deleteParagraph(first.getId());
        assertEquals(Arrays.asList("b", "c"), names(docs.getParagraphsOfChapter(chapter.getId())));
    }

    /**
     * Inserts through the manager at the given position and returns the same object, whose id the
     * caller then uses for saving and deleting.
     */
    private Paragraph paragraph(Chapter chapter, String name, int position) {
        Paragraph p = new Paragraph();
        p.setName(name);
        p.setChapter(chapter);
        docs.insertParagraph(p, position);
        return p;
    }

    private static List<String> names(List<Paragraph> paragraphs) {
        return paragraphs.stream().map(Paragraph::getName).collect(Collectors.toList());
    }

    @Test
    void templateTakenOutOfItsSetNoLongerBelongsToIt() {
        XFileTemplateManager templates = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");
        XFileTemplateSetManager sets = (XFileTemplateSetManager) ObjectFactory.getObject("xfileTemplateSetManager");
        XfileTemplate template = new XfileTemplate();
        template.setName("t");
        templates.saveXFileTemplate(template);
        XfileTemplateSet set = new XfileTemplateSet();
        set.setName("s");
        // The template is saved before the set, and is in the set's collection when the set is
        // saved, so the template can be looked up by its set afterwards.
        set.getXfileTemplates().add(template);
        sets.saveXFileTemplateSet(set);
        assertEquals(set.getId(), templates.getXFileTemplateSet(template.getId()).getId());
        // Clearing the collection and saving again detaches the template from the set; deleting
        // the set later leaves the template itself stored.
        set.getXfileTemplates().clear();
        sets.saveXFileTemplateSet(set);
        assertNull(templates.getXFileTemplateSet(template.getId()));
        sets.deleteXFileTemplateSet(set);
        assertNull(sets.getXFileTemplateSetByName("s"));
        assertFalse(templates.getAllXFileTemplates().isEmpty());
    }

    @Test
    void documentsFollowTheDefinitionOfTheirType() {
        QMSDocumentDefManager defs = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
        DocumentDef def = new DocumentDef();
        def.setType(1);
        // Saving a type-1 definition makes the existing type-1 manual refer to it.
        defs.saveDocumentDef(def);
        assertEquals(def.getId(), docs.getDocumentOfQMS().getDocumentdef().getId());
        Document notice = new Document();
        notice.setType(3);
        docs.saveDocument(notice);
        // A type-3 document saved while no type-3 definition exists gets no definition.
        assertNull(notice.getDocumentdef());
        DocumentDef noticeDef = new DocumentDef();
        noticeDef.setType(3);
        defs.saveDocumentDef(noticeDef);
        Document next = new Document();
        next.setType(3);
        docs.saveDocument(next);
        // Once a type-3 definition is saved, a new type-3 document gets it on save, and the
        // earlier type-3 document also has it when read back.
        assertEquals(noticeDef.getId(), next.getDocumentdef().getId());
        assertEquals(noticeDef.getId(), ((Document) docs.get(Document.class, notice.getId())).getDocumentdef().getId());
    }
}
