/*
 * Maps one publish entry to table published_records as plain strings: a subject, the version
 * field, the user's name and the publish date. Nothing here checks or parses these values, so the
 * date is kept exactly as given.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 发布记录：一次发布质量管理体系信息和协同工作程序的主题、版本号、发布人与时间。
 */
@Entity
@Table(name = "published_records")
public class PublishedRecord extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String subject;

    private String brirariaVersion;

    private String userName;

    /**
     * Because pubDate is a string, ordering records by it is text ordering, which matches time
     * order only if every value uses one fixed-width layout.
     */
    private String pubDate;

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

    public String getBrirariaVersion() {
        return brirariaVersion;
    }

    public void setBrirariaVersion(String brirariaVersion) {
        this.brirariaVersion = brirariaVersion;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }
}
