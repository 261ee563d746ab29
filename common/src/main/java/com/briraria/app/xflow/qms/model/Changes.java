/*
 * Holds one change request: its serial number, title, author name, status, priority and category,
 * a long description, and copies of the target document's and chapter's ids and names. Its
 * discussion records are attached through a changes_id column on their own table. They are loaded
 * eagerly with a separate select and cascaded for all operations, so saving or deleting a change
 * request does the same to its records. Dates, status and priority are stored as free strings,
 * with no checks in this class.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 变更申请。
 */
@Entity
@Table(name = "changes")
public class Changes extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * Free text; nothing in this class generates it or checks that it is unique.
     */
    private String serialNumber;

    private String title;

    /**
     * Kept as a string, so sorting or comparing dates depends on the text format callers write.
     */
    private String pubDate;

    private String userName;

    private String status;

    private String priority;

    /** 类别：体系文件、表格、组织结构、协同工作程序 */
    private String type;

    /**
     * A large object column, so long descriptions are not limited by the default string column
     * size.
     */
    @Lob
    private String description;

    /** 所针对的文件与章节 */
    private String documentId;

    /**
     * The name and serial are plain copies stored next to the id, so they keep the values written
     * at the time and do not follow later changes to the document.
     */
    private String documentName;

    private String documentSerial;

    private String chapterId;

    /**
     * The chapter name is likewise a stored copy, independent of the chapter row.
     */
    private String chapterName;

    /**
     * One-to-many owned by this side, with the changes_id foreign key on the DiscussedRecords
     * table. There is no orphanRemoval, so taking a record out of the set clears its link instead
     * of deleting the row.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "changes_id")
    @Fetch(FetchMode.SELECT)
    private Set<DiscussedRecords> discussedRecords = new HashSet<DiscussedRecords>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Set<DiscussedRecords> getDiscussedRecords() {
        return discussedRecords;
    }

    public void setDiscussedRecords(Set<DiscussedRecords> discussedRecords) {
        this.discussedRecords = discussedRecords;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public String getDocumentSerial() {
        return documentSerial;
    }

    public void setDocumentSerial(String documentSerial) {
        this.documentSerial = documentSerial;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
