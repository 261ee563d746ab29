/*
 * Maps a stored document to table document, with naming, serial and type data, two package ids,
 * who last updated it and when, and a creation time that Hibernate fills in. Each document points
 * to one DocumentDef that holds its layout. It also owns its chapters and workflow procedures,
 * which are loaded eagerly and are saved and deleted with it. The Chapter and WfProcedure rows
 * carry the foreign key, so each child's document field must be set for the link to be stored.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 文件：type 1 为手册、2 为协同工作程序文件、3 为信息文件。
 */
@Entity
@Table(name = "document")
public class Document extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private String serial;

    private Integer type;

    /**
     * A primitive boolean, so a new document starts with qms false, and a null column value cannot
     * be loaded into it.
     */
    private boolean qms;

    private String procName;

    private String procSerial;

    private String docmypackageId;

    private String synmypackageId;

    private String lastUpdateUser;

    /**
     * Kept as a string, unlike createTime; nothing in this class sets it, so callers write
     * lastUpdateUser and lastUpdateTime themselves.
     */
    private String lastUpdateTime;

    /**
     * Hibernate sets createTime from the current time when the row is inserted, so a value given
     * through setCreateTime before the first save is replaced.
     */
    @CreationTimestamp
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    /**
     * Eager and without cascade: the DocumentDef must be saved on its own, or flushing a document
     * that points to an unsaved one fails.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "documentdef_id")
    private DocumentDef documentdef;

    @OneToMany(mappedBy = "document", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("titleNum")
    private Set<Chapter> chapters = new LinkedHashSet<Chapter>();

    /**
     * A plain HashSet, so procedures come back in no defined order.
     */
    @OneToMany(mappedBy = "document", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<WfProcedure> wfProcedures = new HashSet<WfProcedure>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isQms() {
        return qms;
    }

    public void setQms(boolean qms) {
        this.qms = qms;
    }

    public String getProcName() {
        return procName;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public String getProcSerial() {
        return procSerial;
    }

    public void setProcSerial(String procSerial) {
        this.procSerial = procSerial;
    }

    public String getDocmypackageId() {
        return docmypackageId;
    }

    public void setDocmypackageId(String docmypackageId) {
        this.docmypackageId = docmypackageId;
    }

    public String getSynmypackageId() {
        return synmypackageId;
    }

    public void setSynmypackageId(String synmypackageId) {
        this.synmypackageId = synmypackageId;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public DocumentDef getDocumentdef() {
        return documentdef;
    }

    public void setDocumentdef(DocumentDef documentdef) {
        this.documentdef = documentdef;
    }

    public Set<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(Set<Chapter> chapters) {
        this.chapters = chapters;
    }

    public Set<WfProcedure> getWfProcedures() {
        return wfProcedures;
    }

    public void setWfProcedures(Set<WfProcedure> wfProcedures) {
        this.wfProcedures = wfProcedures;
    }
}
