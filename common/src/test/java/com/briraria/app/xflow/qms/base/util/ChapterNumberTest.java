/*
 * Tests chapter numbering and reordering on model objects only. The chapter helper links each
 * chapter to the shared document, to its parent's children and to the document's flat list.
 */
package com.briraria.app.xflow.qms.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;

/** Chapter numbers and chapter order, on the model alone. */
class ChapterNumberTest {

    private final Document doc = new Document();

    private Chapter chapter(Chapter parent, String titleNum, ChapterDef def) {
        Chapter c = new Chapter();
        c.setTitle("t" + titleNum);
        c.setTitleNum(titleNum);
        c.setDocument(doc);
        c.setParent(parent);
        c.setChapterDef(def);
        if (parent != null) {
            parent.getChapters().add(c);
        }
        doc.getChapters().add(c);
        return c;
    }

    private ChapterDef def(String id, int content) {
        ChapterDef def = new ChapterDef();
        def.setId(id);
        def.setContent(content);
        return def;
    }

    @Test
    void nestedChaptersAreNumberedFromTheirFormatsSkippingUnnumberedSiblings() {
        // Default formats from an empty document definition; as the assertions show, index 1 is
        // the top level's format and index 3 the third level's.
        List<ChapterFormat> formats = ChapterFormatUtil.createFormats(new DocumentDef());
        ChapterOrderUtil order = ChapterOrderUtil.getIChapterOrder();
        chapter(null, "0001", null);
        // Its definition's NO_SERIAL content gives it no number, so the chapter after it still
        // counts as 2.
        Chapter foreword = chapter(null, "0002", def("ns", ChapterDefUtil.NO_SERIAL));
        Chapter second = chapter(null, "0003", null);
        chapter(second, "0001", null);
        Chapter section = chapter(second, "0002", null);
        Chapter item = chapter(section, "0001", null);

        assertNull(ChapterSerialUtil.getChapterSerial(foreword, formats, order));
        assertEquals("2", ChapterSerialUtil.getChapterSerial(second, formats, order));
        // Second numbered top chapter, its second section, then that section's first item.
        assertEquals("2.2.1", ChapterSerialUtil.getChapterSerial(item, formats, order));

        // "第二章" carries its own words, so it is no prefix; level 3 keeps only one parent level.
        formats.get(1).setMode(3);
        formats.get(1).setBeforFormat("第");
        formats.get(1).setAfterFormat("章");
        formats.get(3).setAppendParentLevel(1);
        assertEquals("第二章", ChapterSerialUtil.getChapterSerial(second, formats, order));
        // The section is number 2 under its parent, and because the parent's serial is no prefix,
        // nothing comes before it.
        assertEquals("2", ChapterSerialUtil.getChapterSerial(section, formats, order));
        // With one parent level kept, the item shows its section's 2 before its own 1.
        assertEquals("2.1", ChapterSerialUtil.getChapterSerial(item, formats, order));
    }

    @Test
    void afterDefinitionsMoveFreeChaptersStayBehindTheirPredecessor() {
        ChapterDef scope = def("scope", ChapterDefUtil.CONTENT);
        ChapterDef terms = def("terms", ChapterDefUtil.CONTENT);
        Chapter intro = chapter(null, "0001", null);
        Chapter a = chapter(null, "0002", scope);
        Chapter free = chapter(null, "0003", null);
        Chapter b = chapter(null, "0004", terms);

        Map<String, Integer> moved = new HashMap<String, Integer>();
        moved.put("terms", 0);
        moved.put("scope", 1);
        // terms is to come first and scope second; intro has neither definition nor predecessor,
        // and free follows a wherever a goes.
        List<Chapter> changed = ChapterOrderUtil.sortByDef(Arrays.asList(intro, a, free, b), moved);

        assertEquals(Arrays.asList(intro, b, a, free), ChapterObjUtil.sortChapters(doc.getChapters()));
        // b, a and free changed place and intro did not; orders count from 1, so a in third place
        // has order 3.
        assertEquals(3, changed.size());
        assertEquals(3, ChapterOrderUtil.getIChapterOrder().getOrder(a));
    }
}
