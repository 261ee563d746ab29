/*
 * Stores the numbering and layout for one chapter level of a document template: mode and start
 * mode codes, how many parent levels to prepend, text before and after the number, the number
 * format, alignment and indent, plus a set of font entries. The font entries are owned through
 * their chapterFormat back-reference, cascaded for every operation and loaded eagerly with a
 * separate select. addToqmsFontDatas links both sides. Adding straight to the set from
 * getQmsFontDatas leaves the font's chapterFormat unset, so that link is not stored.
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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 某一级章节的编号格式与字体。
 */
@Entity
@Table(name = "chapter_format")
public class ChapterFormat extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * A nullable Integer, while the primitive mode and startMode default to 0.
     */
    private Integer level;

    private int mode;

    private int startMode;

    /**
     * A nullable Integer, so "not set" (null) is kept apart from 0.
     */
    private Integer appendParentLevel;

    private String beforFormat;

    private String afterFormat;

    private String format;

    private String align;

    private String indent;

    /**
     * There is no cascade, so saving a format does not save its template.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "document_def_id")
    private DocumentDef documentDef;

    /**
     * Because of mappedBy, each font's chapterFormat field, not membership in this set, decides
     * the stored owner.
     */
    @OneToMany(mappedBy = "chapterFormat", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<QmsFontData> qmsFontDatas = new HashSet<QmsFontData>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public Integer getAppendParentLevel() {
        return appendParentLevel;
    }

    public void setAppendParentLevel(Integer appendParentLevel) {
        this.appendParentLevel = appendParentLevel;
    }

    public String getBeforFormat() {
        return beforFormat;
    }

    public void setBeforFormat(String beforFormat) {
        this.beforFormat = beforFormat;
    }

    public String getAfterFormat() {
        return afterFormat;
    }

    public void setAfterFormat(String afterFormat) {
        this.afterFormat = afterFormat;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getIndent() {
        return indent;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    public DocumentDef getDocumentDef() {
        return documentDef;
    }

    public void setDocumentDef(DocumentDef documentDef) {
        this.documentDef = documentDef;
    }

    public Set<QmsFontData> getQmsFontDatas() {
        return qmsFontDatas;
    }

    public void setQmsFontDatas(Set<QmsFontData> qmsFontDatas) {
        this.qmsFontDatas = qmsFontDatas;
    }

    /**
     * Sets the font's owner before adding it, which is what makes the link persist. A font that
     * already equals a member is not added again, but its owner is still set to this format.
     */
    public void addToqmsFontDatas(QmsFontData font) {
        font.setChapterFormat(this);
        qmsFontDatas.add(font);
    }
}
