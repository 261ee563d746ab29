/*
 * Writes a backup file made of an ASCII content marker followed by the bytes the publish manager
 * returns for the listed tables, then returns the file's name. getPublishManager looks the manager
 * up by name on every call and is protected, so subclasses share both it and write.
 */
package com.briraria.app.qms.admin.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import com.briraria.app.xflow.qms.manager.PublishManager;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.framework.spring.ObjectFactory;

/**
 * 备份管理器：备份文件写在备份服务器提供下载的目录中（系统属性 qms.backup.dir，默认
 * ~/.qmsbuilder/backup），客户端再按返回的文件名从备份服务器下载。
 * 文件开头是备份内容的标记（如 "&lt;23 4 &gt;"），其后是所列各表的数据。
 */
public class QeBackUpManager {

    /** 备份目录的设置名，备份服务器也读它 */
    public static final String BACKUP_DIR = "qms.backup.dir";

    /** 备份所列的表，返回备份目录中的文件名 */
    public String backup(Map<String, String> tables, String contentString) {
        // The qms.backup.dir property is used when it is set; otherwise the folder is backup under
        // the user's home, and mkdirs creates it when it is absent.
        File dir = new File(System.getProperty(BACKUP_DIR,
                System.getProperty("user.home") + File.separator + ".qmsbuilder" + File.separator + "backup"));
        dir.mkdirs();
        // Eight characters of a random UUID follow the timestamp, so two backups with the same
        // timestamp still get different names.
        String name = "backup" + DateUtil.getDateTime() + "-" + UUID.randomUUID().toString().substring(0, 8);
        write(new File(dir, name), contentString, getPublishManager().backup(tables));
        return name;
    }

    protected PublishManager getPublishManager() {
        return (PublishManager) ObjectFactory.getObject("publishManager");
    }

    /** 写入内容标记与数据 */
    protected static void write(File file, String contentString, byte[] data) {
        try (OutputStream out = new FileOutputStream(file)) {
            // Encoding as US-ASCII turns any non-ASCII character in the marker into "?".
            out.write(contentString.getBytes(StandardCharsets.US_ASCII));
            out.write(data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
