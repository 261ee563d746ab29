/*
 * JPA entity for a form template that holds descriptive fields, the template definition as bytes,
 * an attachment, and links to a package, a template set and a set of field rules. Hibernate
 * generates the id as a UUID string on first save. Every association loads eagerly, so reading one
 * template also reads its package and set, and through their eager collections the other templates
 * they hold. Work logs live on the object only and are never stored.
 */
package com.briraria.xfile.model;

import com.briraria.app.xflow.qms.model.PersistentObject;

import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.WorkLog;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 表格模板。datadefContent 为模板定义，relations 为与其他表格字段的关联规则。
 */
@Entity
@Table(name = "xfile_template")
public class XfileTemplate extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private String no1;

    private String serial;

    @Column(length = 4000)
    private String description;

    private String fileName;

    private String fileType;

    private String infopathId;

    /**
     * Stored as a large object; the getter and setter hand over the same array, so changing it
     * changes the entity.
     */
    @Lob
    private byte[] datadefContent;

    /**
     * Cascade ALL means saving, merging or deleting a template does the same to its attachment.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "attachment_id")
    private QmsAttachment attachment;

    /**
     * XfileTemplatePackage's template collection is mapped by this field's name, so renaming the
     * field breaks that mapping even though the accessors are called getPackage and setPackage.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "xfile_package_id")
    private XfileTemplatePackage xfilePackage;

    /**
     * One set per template: membership is a row in the join table, written from this side, and
     * XfileTemplateSet's template collection is mapped by this field's name.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinTable(name = "xfile_template_set_relation", joinColumns = @JoinColumn(name = "xfile_template_id"), inverseJoinColumns = @JoinColumn(name = "xfile_template_set_id"))
    private XfileTemplateSet xfileTemplateSets;

    /**
     * The rule table's xfile_template_id column points back here. Cascade ALL saves and deletes
     * the rules with the template, and FetchMode.SELECT reads them in a separate query instead of
     * a join.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "xfile_template_id")
    @Fetch(FetchMode.SELECT)
    private Set<XfileTemplateRule> relations = new HashSet<XfileTemplateRule>();

    /**
     * Not mapped, so it is null after loading until setWorkLogs is called.
     */
    @Transient
    private List<WorkLog> workLogs;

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

    public String getNo1() {
        return no1;
    }

    public void setNo1(String no1) {
        this.no1 = no1;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getInfopathId() {
        return infopathId;
    }

    public void setInfopathId(String infopathId) {
        this.infopathId = infopathId;
    }

    public byte[] getDatadefContent() {
        return datadefContent;
    }

    public void setDatadefContent(byte[] datadefContent) {
        this.datadefContent = datadefContent;
    }

    public QmsAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(QmsAttachment attachment) {
        this.attachment = attachment;
    }

    public XfileTemplatePackage getPackage() {
        return xfilePackage;
    }

    public void setPackage(XfileTemplatePackage xfilePackage) {
        this.xfilePackage = xfilePackage;
    }

    public XfileTemplateSet getXfileTemplateSets() {
        return xfileTemplateSets;
    }

    public void setXfileTemplateSets(XfileTemplateSet xfileTemplateSets) {
        this.xfileTemplateSets = xfileTemplateSets;
    }

    /**
     * Returns the live set, so rules added through it or through addRule are saved with the
     * template by the cascade.
     */
    public Set<XfileTemplateRule> getRelations() {
        return relations;
    }

    public List<WorkLog> getWorkLogs() {
        return workLogs;
    }

    public void setWorkLogs(List<WorkLog> workLogs) {
        this.workLogs = workLogs;
    }

    public void addRule(XfileTemplateRule rule) {
        relations.add(rule);
    }
}
