/*
 * Adds settings storage and a scheduled backup to the inherited backup manager. All settings live
 * in one serialized map file: each getter reads the whole map through load, and each save goes
 * through put, which loads the map, changes one key and rewrites the file. Both load and put are
 * static and synchronized on the class, so two saves cannot interleave. restart cancels any
 * running timer and, when a schedule exists and a restore set chose the scheduled content, starts
 * a daemon timer that runs scheduledBackUp at the set time every so many days. Each run writes a
 * marked backup file and then deletes the oldest matching files beyond the keep count.
 */
package com.briraria.app.qms.admin.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.model.vo.BackUpScheduleVO;
import com.briraria.app.xflow.qms.model.vo.RestoreSetVO;
import com.briraria.common.ui.util.DateUtil;

/**
 * 备份与恢复，以及定期备份：每隔若干天在设定的时间备份到设定的目录，只留最近几次的备份。
 * 设置保存在数据库目录的 backup-settings.ser 中；定期备份在程序运行时进行，restart 按保存的设置重新开始。
 */
@SuppressWarnings("unchecked")
public class QbBackUpManager extends QeBackUpManager {

    /** 定期备份的内容编号 */
    private static final String SCHEDULED = "5";

    private ScheduledExecutorService timer;

    /** 恢复备份的数据（不含开头的内容标记） */
    public void restore(byte[] data) throws IOException {
        getPublishManager().restore(data);
    }

    public List<BackUpScheduleVO> getBackUpScheduleVO() {
        // When nothing is stored yet, a new empty list is returned, so callers get no null here.
        return (List<BackUpScheduleVO>) load().getOrDefault("schedule", new ArrayList<BackUpScheduleVO>());
    }

    public void saveBackUpScheduleVO(List<BackUpScheduleVO> schedule) {
        // A copy of the list is stored, so later changes to the caller's list do not reach the
        // settings unless they are saved again.
        put("schedule", new ArrayList<BackUpScheduleVO>(schedule));
    }

    /** 备份设置中选择的内容与目录 */
    public List<RestoreSetVO> getRestoreSetVO() {
        return (List<RestoreSetVO>) load().getOrDefault("restoreSets", new ArrayList<RestoreSetVO>());
    }

    public void saveRestoreSetVO(List<RestoreSetVO> restoreSets) {
        put("restoreSets", new ArrayList<RestoreSetVO>(restoreSets));
    }

    /** 用户的恢复设置，没有时为 null */
    public RestoreSetVO getRestoreSetVO(String userId) {
        // Each user's set is stored under its own key, "restoreSet." followed by the user id,
        // alongside the other settings in the same map.
        return (RestoreSetVO) load().get("restoreSet." + userId);
    }

    public void saveRestoreSetVO(RestoreSetVO restoreSet) {
        put("restoreSet." + restoreSet.getUserid(), restoreSet);
    }

    /** 定期备份的表名，以空格隔开 */
    public void setBackUpTableName(String tableName) {
        put("tableName", tableName);
    }

    /** 按保存的设置重新开始定期备份；没有设置或未选定期备份时停止 */
    public synchronized void restart() {
        // Cancelling first means that a restart with changed or removed settings never leaves two
        // timers running.
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        List<BackUpScheduleVO> schedule = getBackUpScheduleVO();
        // Nothing is scheduled unless some restore set chose content 5, and only the first
        // schedule entry is ever used.
        if (schedule.isEmpty() || getRestoreSetVO().stream().noneMatch(r -> SCHEDULED.equals(r.getBackUpContentId()))) {
            return;
        }
        BackUpScheduleVO first = schedule.get(0);
        if (first.getInternal() == null || first.getStartTime() == null) {
            return;
        }
        LocalDateTime now = LocalDateTime.now();
        // startTime is parsed as a local time such as "09:00". If that time has already passed
        // today, or is exactly now, the first run moves to tomorrow. For example, at 10:00 with a
        // start of 09:00, the first run is 23 hours away.
        LocalDateTime next = now.toLocalDate().atTime(LocalTime.parse(first.getStartTime()));
        if (!next.isAfter(now)) {
            next = next.plusDays(1);
        }
        // A daemon thread does not keep the JVM alive when the program exits.
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "定期备份");
            thread.setDaemon(true);
            return thread;
        });
        // The period is the internal value in days, converted to milliseconds; an internal value
        // of 3 gives 259200000 ms between runs.
        timer.scheduleAtFixedRate(this::scheduledBackUp, now.until(next, ChronoUnit.MILLIS),
                TimeUnit.DAYS.toMillis(first.getInternal()), TimeUnit.MILLISECONDS);
    }

    private void scheduledBackUp() {
        try {
            List<BackUpScheduleVO> schedule = getBackUpScheduleVO();
            // Builds "<", five slots and ">": slot i holds i when chosen, otherwise a space. Slot
            // 5 is always set, and the others follow the schedule entries' content ids, so ids 2
            // and 3 give "< 23 5>".
            StringBuilder content = new StringBuilder("<");
            for (int i = 1; i <= 5; i++) {
                String id = String.valueOf(i);
                boolean chosen = id.equals(SCHEDULED)
                        || schedule.stream().anyMatch(s -> id.equals(s.getBackUpContentId()));
                content.append(chosen ? id : " ");
            }
            content.append(">");
            Map<String, String> tables = new HashMap<String, String>();
            // Table names are separated by spaces. Empty pieces from repeated spaces or an unset
            // value are skipped, and each name maps to null.
            for (String name : ((String) load().getOrDefault("tableName", "")).split(" ")) {
                if (!name.isEmpty()) {
                    tables.put(name, null);
                }
            }
            // The target directory comes from the first schedule entry and is created if it is
            // absent.
            File dir = new File(schedule.get(0).getFilePath());
            dir.mkdirs();
            write(new File(dir, "backup" + DateUtil.getDateTime() + ".qb"), content.toString(),
                    getPublishManager().backup(tables));
            Integer keep = schedule.get(0).getAutoDeleteTime();
            // Only names of the form backup, fourteen digits, .qb are counted, so other files in
            // the directory are never deleted.
            File[] backups = dir.listFiles((d, name) -> name.matches("backup\\d{14}\\.qb"));
            if (keep != null && backups != null && backups.length > keep) {
                // Because the digits have a fixed width, name order is numeric order. With a keep
                // of 3 and 5 files, the two with the smallest numbers are deleted.
                Arrays.sort(backups);
                for (int i = 0; i < backups.length - keep; i++) {
                    backups[i].delete();
                }
            }
        } catch (RuntimeException e) {
            // 一次失败不停止以后的定期备份
            e.printStackTrace();
        }
    }

    private static File settingsFile() {
        // When HibernateUtil.DB_DIR is set, the settings file sits beside that database, so each
        // test database gets its own settings. Otherwise it goes to a default folder under the
        // user's home.
        String dir = System.getProperty(HibernateUtil.DB_DIR,
                System.getProperty("user.home") + File.separator + ".qmsbuilder" + File.separator + "db");
        return new File(dir, "backup-settings.ser");
    }

    private static synchronized Map<String, Object> load() {
        File file = settingsFile();
        // No file yet means no settings; a new mutable map is returned so that put can add to it.
        if (!file.exists()) {
            return new HashMap<String, Object>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // An IO failure is rethrown as UncheckedIOException and an unknown class as
            // IllegalStateException, so callers need no checked exception handling.
            return (Map<String, Object>) in.readObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized void put(String key, Object value) {
        Map<String, Object> settings = load();
        settings.put(key, value);
        File file = settingsFile();
        // The folder is created on the first save, and the whole map is rewritten on every put.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(settings);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
