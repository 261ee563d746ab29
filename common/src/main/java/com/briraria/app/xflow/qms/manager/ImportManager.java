/*
 * Replaces the whole chapter tree of a document type with one built from Word-derived XML.
 * importDOC finds or creates the target document, then hands the parsed root to importXML. In one
 * transaction, importXML deletes the type's logs, paragraphs, chapters and chapter definitions,
 * then walks the XML elements in order. A parents array indexed by heading level holds the latest
 * open chapter at each level, so each title attaches under the nearest shallower heading.
 * isExistContent lets a caller see beforehand how much content the import would remove.
 */
package com.briraria.app.xflow.qms.manager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.Session;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Paragraph;

/**
 * 导入体系文件：MSWordReader 写出的 XML（title 带 level 为标题，paragraph 为正文）中，
 * 标题成为文件的章节（按级别上下级），正文成为所在章节的段落。
 * 导入前删除同类文件的全部章节与段落和该类文件定义的章节结构。
 */
public class ImportManager extends BaseManager {

    /**
     * 文件已有的内容
     * 
     * @return 2 同类文件已输入段落；1 同类文件已有章节或文件定义已有章节结构；0 都没有
     */
    public Integer isExistContent(String documentId) {
        Document document = (Document) get(Document.class, documentId);
        Integer type = document.getType();
        // Paragraphs are checked first, so the result is 2 whenever both paragraphs and chapters
        // exist.
        if (count("select count(p) from Paragraph p where p.chapter.document.type = :t", type) > 0) {
            return 2;
        }
        if (count("select count(c) from Chapter c where c.document.type = :t", type) > 0
                || count("select count(d) from ChapterDef d where d.documentdef.type = :t", type) > 0) {
            return 1;
        }
        return 0;
    }

    /** 没有目标文件时导入：手册导入质量手册，其他类型导入为一个新文件 */
    public void importDOC(int type, byte[] xml) throws Exception {
        Element root = parse(xml);
        // Only type 1 reuses an existing document, the first one found. For any other type, or
        // when no manual exists yet, a new document named from the root's name attribute is saved
        // first, so importXML can load it by id.
        Document document = type == 1 ? (Document) findFirst("from Document where type = 1") : null;
        if (document == null) {
            document = new Document();
            document.setType(type);
            document.setQms(true);
            document.setName(root.attributeValue("name"));
            document.setDocumentdef((DocumentDef) findFirst("from DocumentDef where type = :t", "t", type));
            save(document);
        }
        importXML(document.getId(), type, root);
    }

    public void importDOC(String documentId, int type, byte[] xml) throws Exception {
        importXML(documentId, type, parse(xml));
    }

    private Element parse(byte[] xml) throws Exception {
        return new SAXReader().read(new ByteArrayInputStream(xml)).getRootElement();
    }

    private void importXML(String documentId, int type, Element root) {
        transact(() -> {
            Session session = getSession();
            String docs = " in (select d.id from Document d where d.type = :t)";
            String chapters = " in (select c.id from Chapter c where c.document.id" + docs + ")";
            // Deletion runs from the leaves up: first work logs that point at paragraphs, then
            // paragraphs, then chapters, so no row is removed while another still references it.
            session.createQuery("delete from QmsLog where paragraph.id in (select p.id from Paragraph p where p.chapter.id"
                    + chapters + ")").setParameter("t", type).executeUpdate();
            session.createQuery("delete from Paragraph where chapter.id" + chapters).setParameter("t", type).executeUpdate();
            // Parent links between chapters are cleared before the bulk delete, because chapters
            // of one type reference each other and a single delete would otherwise meet its own
            // references.
            session.createQuery("update Chapter set parent = null where document.id" + docs).setParameter("t", type)
                    .executeUpdate();
            session.createQuery("delete from Chapter where document.id" + docs).setParameter("t", type).executeUpdate();
            DocumentDef def = (DocumentDef) session.createQuery("from DocumentDef where type = :t")
                    .setParameter("t", type).uniqueResult();
            if (def != null) {
                // The definitions are copied out and the collection is cleared before each is
                // deleted, so the managed DocumentDef no longer holds entities that are being
                // removed.
                List<ChapterDef> defs = new ArrayList<ChapterDef>(def.getChapterDefs());
                def.getChapterDefs().clear();
                defs.forEach(session::delete);
            }

            Document document = session.get(Document.class, documentId);
            // Slots 1 to 9 hold the latest chapter opened at each heading level. Slot 0 is never
            // used because the level is clamped to at least 1.
            Chapter[] parents = new Chapter[10];
            int topCount = 0;
            Chapter current = null;
            for (Element e : root.elements()) {
                String text = e.getText();
                // A body paragraph seen before any title also enters this branch and creates a
                // level-1 chapter to hold it.
                if (e.getName().equals("title") || current == null) {
                    int level = e.getName().equals("title")
                            ? Math.max(1, Math.min(9, Integer.parseInt(e.attributeValue("level")))) : 1;
                    Chapter parent = null;
                    // Searches upward for the nearest open ancestor. After titles at level 1 (A)
                    // and level 3 (B), B's search finds slot 2 empty and takes A from slot 1.
                    for (int l = level - 1; l >= 1 && parent == null; l--) {
                        parent = parents[l];
                    }
                    Chapter chapter = new Chapter();
                    // 标题前的正文放在以文件名为标题的章节中
                    chapter.setTitle(e.getName().equals("title") ? text : document.getName());
                    chapter.setDocument(document);
                    chapter.setParent(parent);
                    // Numbers are four digits and count from 1 within the parent, or across
                    // top-level chapters when there is no parent, e.g. the third child of a
                    // chapter gets 0003.
                    chapter.setTitleNum(String.format("%04d", parent == null ? ++topCount : parent.getChapters().size() + 1));
                    if (parent != null) {
                        parent.getChapters().add(chapter);
                    }
                    session.save(chapter);
                    parents[level] = chapter;
                    // Clearing the deeper slots keeps a later deep heading from attaching under a
                    // chapter of an earlier branch. With A(1), B(3), C(2), slot 3 is emptied when
                    // C opens.
                    for (int l = level + 1; l < parents.length; l++) {
                        parents[l] = null;
                    }
                    current = chapter;
                    if (e.getName().equals("title")) {
                        // A title has no body text of its own. A non-title element that created
                        // the fallback chapter falls through and becomes that chapter's first
                        // paragraph.
                        continue;
                    }
                }
                Paragraph paragraph = new Paragraph();
                paragraph.setType("段落");
                paragraph.setContent(text);
                paragraph.setChapter(current);
                // The order string is the zero-based position padded to five digits, so the first
                // paragraph of a chapter is 00000.
                paragraph.setOrderStr(String.format("%05d", current.getParagraphs().size()));
                current.getParagraphs().add(paragraph);
                session.save(paragraph);
            }
        });
    }

    private long count(String hql, Integer type) {
        // findFirst returns the single count value, which is read through Number.
        return ((Number) findFirst(hql, "t", type)).longValue();
    }
}
