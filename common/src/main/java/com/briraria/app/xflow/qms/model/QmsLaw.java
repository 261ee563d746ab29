/*
 * Keeps the text and reference data of one regulation clause as a row of qms_law. The clause is
 * tied to its owner only by the string pair linkId and objectName, not by a mapped association.
 * copy gives a duplicate without those fields or an id, which a caller can then attach to another
 * owner.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 法规条款，按 linkId 与 objectName 挂在章节定义、段落等对象上。
 */
@Entity
@Table(name = "qms_law")
public class QmsLaw extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String linkId;

    private String objectName;

    private String name;

    /**
     * Chapter and paragraph references here are plain strings, not links to the Chapter or
     * Paragraph entities.
     */
    private String chapter;

    private String paragraph;

    /**
     * Stored as a large object, so long clause text is not held to a normal column length.
     */
    @Lob
    private String content;

    private String issueOrg;

    /**
     * Dates are kept as strings; nothing here parses or checks their format.
     */
    private String issueDate;

    private String putinforceDate;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIssueOrg() {
        return issueOrg;
    }

    public void setIssueOrg(String issueOrg) {
        this.issueOrg = issueOrg;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getPutinforceDate() {
        return putinforceDate;
    }

    public void setPutinforceDate(String putinforceDate) {
        this.putinforceDate = putinforceDate;
    }

    /** 法规内容的副本，不含编号与所属对象 */
    public QmsLaw copy() {
        // Leaves id, linkId and objectName null, so saving the copy generates a new id, and the
        // caller must set the owner fields first for it to be found again.
        QmsLaw copy = new QmsLaw();
        copy.setName(name);
        copy.setChapter(chapter);
        copy.setParagraph(paragraph);
        copy.setContent(content);
        copy.setIssueOrg(issueOrg);
        copy.setIssueDate(issueDate);
        copy.setPutinforceDate(putinforceDate);
        return copy;
    }
}
