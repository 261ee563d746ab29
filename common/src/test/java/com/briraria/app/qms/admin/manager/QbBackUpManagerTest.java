/*
 * Runs a scheduled .qb backup against a database in a temporary folder, then checks the backup
 * file, the pruning of older backups and a restore. Each test points the database at the folder
 * before fetching the manager. Afterwards it clears the restore set, restarts the manager and
 * closes Hibernate.
 */
package com.briraria.app.qms.admin.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.vo.BackUpScheduleVO;
import com.briraria.app.xflow.qms.model.vo.RestoreSetVO;
import com.briraria.framework.spring.ObjectFactory;

/** The scheduled backup (.qb) on a database in a temporary folder. */
class QbBackUpManagerTest {

    @TempDir
    Path dir;

    QbBackUpManager manager;

    @BeforeEach
    void openDatabase() {
        System.setProperty(HibernateUtil.DB_DIR, dir.resolve("db").toString());
        manager = (QbBackUpManager) ObjectFactory.getObject("backUpManagerQb");
    }

    @AfterEach
    void closeDatabase() {
        // Both calls run while the database is still open; HibernateUtil.close() comes last.
        manager.saveRestoreSetVO(List.of());
        manager.restart();
        HibernateUtil.close();
    }

    @Test
    void scheduleRunsAtItsTimeAndKeepsTheLastBackups() throws Exception {
        QMSElementManager elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
        // Read once before the backup runs; the restore check at the end expects this element's
        // name to come back.
        elements.getOwnQmsElement();
        File folder = dir.resolve("bak").toFile();
        folder.mkdirs();
        // Two names fit the backup-plus-14-digits pattern and sort before any new one; the third
        // falls outside the pattern.
        for (String old : new String[] { "backup20000101000000.qb", "backup20000102000000.qb", "other.qb" }) {
            new File(folder, old).createNewFile();
        }
        BackUpScheduleVO schedule = new BackUpScheduleVO();
        schedule.setBackUpContentId("2");
        // The first run is three seconds from now, with interval 1 and auto-delete value 2; the
        // listing below expects two matching backups left afterwards.
        schedule.setStartTime(LocalTime.now().plusSeconds(3).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        schedule.setInternal(1);
        schedule.setAutoDeleteTime(2);
        schedule.setFilePath(folder.getPath());
        manager.saveBackUpScheduleVO(List.of(schedule));
        manager.setBackUpTableName("qms_element ");
        RestoreSetVO scheduled = new RestoreSetVO();
        scheduled.setBackUpContentId("5");
        manager.saveRestoreSetVO(List.of(scheduled));
        manager.restart();

        // the first run deletes the oldest backup once it has written its own
        File oldest = new File(folder, "backup20000101000000.qb");
        // Polls at most 600 times 100 ms, about a minute, for the oldest file to go, since pruning
        // follows the new backup's write.
        for (int i = 0; i < 600 && oldest.exists(); i++) {
            Thread.sleep(100);
        }
        // New backups are told apart from the seeded ones by the 2000 prefix.
        File[] made = folder.listFiles((d, n) -> n.matches("backup\\d{14}\\.qb") && !n.startsWith("backup2000"));
        assertEquals(1, made.length);
        String[] left = folder.list();
        Arrays.sort(left);
        assertEquals(List.of("backup20000102000000.qb", made[0].getName(), "other.qb"), List.of(left));

        byte[] file = Files.readAllBytes(made[0].toPath());
        // The first seven bytes are a header holding the schedule's content id 2 and the restore
        // set's 5; restore gets only the bytes after it.
        assertEquals("< 2  5>", new String(file, 0, 7));
        QmsElement own = elements.getOwnQmsElement();
        own.setName("改名");
        elements.saveQmsElement(own);
        manager.restore(Arrays.copyOfRange(file, 7, file.length));
        assertEquals("本组织", elements.getOwnQmsElement().getName());
    }
}
