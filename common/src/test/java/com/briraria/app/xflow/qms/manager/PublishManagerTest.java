/*
 * Backs up named tables to a byte array with PublishManager, then changes and deletes data,
 * restores the array and checks that the tables are as they were at backup. A second test passes
 * bytes that are not a backup and expects an IOException with the data left unchanged. Each test
 * uses its own database in a temporary folder. names() returns every element name sorted, so 本组织
 * from the own element always appears next to the departments made by element().
 */
package com.briraria.app.xflow.qms.manager;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsLog;
import com.briraria.framework.spring.ObjectFactory;

/** Quick backup and restore (.sms) on a database in a temporary folder. */
class PublishManagerTest {

    @TempDir
    Path dir;

    PublishManager publish;
    QMSElementManager elements;

    @BeforeEach
    void openDatabase() {
        System.setProperty(HibernateUtil.DB_DIR, dir.toString());
        publish = (PublishManager) ObjectFactory.getObject("publishManager");
        elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
    }

    @AfterEach
    void closeDatabase() {
        HibernateUtil.close();
    }

    @Test
    void restoreGivesBackTheListedTablesAsTheyWereAtBackup() throws IOException {
        QmsElement dept = element("质量部");
        QmsLog log = new QmsLog();
        log.setContent("旧内容");
        log.setChartData(new byte[] { 1, 2, 3 });
        publish.save(log);
        Map<String, String> tables = new HashMap<String, String>();
        // Each table to back up is a key in the map, with a null value.
        for (String t : "qms_element qms_log anchor_note".split(" ")) {
            tables.put(t, null);
        }
        byte[] backup = publish.backup(tables);

        // Three changes come after the backup: a renamed element, a new element and a deleted log.
        // The restore must undo all three.
        dept.setName("改名");
        elements.saveQmsElement(dept);
        element("新部门");
        publish.delete(publish.get(QmsLog.class, log.getId()));
        publish.restore(backup);

        // Only the own element and the department remain, and the department has its name from
        // before the rename.
        assertEquals(List.of("本组织", "质量部"), names());
        QmsLog restored = (QmsLog) publish.get(QmsLog.class, log.getId());
        assertEquals("旧内容", restored.getContent());
        // The log's text and its byte array both come back as they were at backup.
        assertArrayEquals(new byte[] { 1, 2, 3 }, restored.getChartData());
    }

    @Test
    void dataThatIsNoBackupIsRefusedAndChangesNothing() {
        element("质量部");
        // Plain text is refused with an IOException, and the element list is checked to be as
        // before.
        assertThrows(IOException.class, () -> publish.restore("not a backup".getBytes()));
        assertEquals(List.of("本组织", "质量部"), names());
    }

    private QmsElement element(String name) {
        QmsElement e = new QmsElement();
        e.setType("3");
        e.setName(name);
        e.setParent(elements.getOwnQmsElement());
        elements.saveQmsElement(e);
        return e;
    }

    private List<String> names() {
        List<?> all = elements.getAll(QmsElement.class);
        return all.stream().map(e -> ((QmsElement) e).getName()).sorted().collect(Collectors.toList());
    }
}
