/*
 * Maps one discussion entry to table discussed_records, holding a subject, long free text, the
 * name stored in commitor, and a date and time kept as plain strings. Equality comes from
 * PersistentObject.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 对变更申请的讨论记录。
 */
@Entity
@Table(name = "discussed_records")
public class DiscussedRecords extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid2 generator assigns a random UUID string on the first save; until then id is
     * null and the object equals only itself.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String subject;

    @Lob
    private String content;

    private String commitor;

    /**
     * Field date maps to column record_date and time to record_time, so native SQL uses those
     * column names while JPQL uses the field names.
     */
    @Column(name = "record_date")
    private String date;

    @Column(name = "record_time")
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommitor() {
        return commitor;
    }

    public void setCommitor(String commitor) {
        this.commitor = commitor;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
