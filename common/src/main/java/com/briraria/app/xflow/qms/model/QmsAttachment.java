/*
 * Stores a file attached to another object, found through the linkId and objectName strings, with
 * its bytes kept in a large-object column. Callers read and write the content as a java.sql.Blob,
 * while the entity itself holds a plain byte array.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.SQLException;
import javax.sql.rowset.serial.SerialBlob;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 附件。内容以字节保存，对外为 Blob。
 */
@Entity
@Table(name = "qms_attachment")
public class QmsAttachment extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String linkId;

    private String objectName;

    private String fileName;

    /**
     * Raw file bytes; null means there is no content.
     */
    @Lob
    private byte[] content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Blob getContent() {
        try {
            // Each call wraps the bytes in a new SerialBlob, and null content gives null. The
            // checked SQLException is rethrown unchecked.
            return content == null ? null : new SerialBlob(content);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setContent(Blob blob) {
        try {
            // Blob positions start at 1, so getBytes(1, length) copies the whole blob into the
            // array; a null blob clears the content.
            content = blob == null ? null : blob.getBytes(1, (int) blob.length());
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
