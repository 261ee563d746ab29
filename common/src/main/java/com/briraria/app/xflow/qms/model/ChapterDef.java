/*
 * Defines one chapter of a document template (DocumentDef): title, number, level, content code,
 * page-break flag and removed flag, plus an eager parent link and an ordered list of child
 * definitions. The child list is mapped by the children's parent field, keeps positions in
 * sub_order, and cascades every operation. changedParent and qmsLaws are transient, so they are
 * never written to the database and come back as false and null on each load. addTochapterDefs and
 * removeTochapterDefs change only the list and leave the child's parent field as it is.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 章节定义。content 为章节类型，removed 为已删除（可取消删除），changedParent 只在内存中标记层次已调整。
 */
@Entity
@Table(name = "chapter_def")
public class ChapterDef extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String title;

    private String titleNum;

    /**
     * A nullable Integer, while changPage and removed are primitives that start as false.
     */
    private Integer level;

    private Integer content;

    private boolean changPage;

    /**
     * Deletion is only a flag, so a removed definition stays in its table and in its parent's list
     * until the row itself is deleted.
     */
    private boolean removed;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "documentdef_id")
    private DocumentDef documentdef;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_id")
    private ChapterDef parent;

    /**
     * Because of mappedBy, the child's parent field is what is stored; sub_order holds each
     * child's position in this list.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderColumn(name = "sub_order")
    private List<ChapterDef> chapterDefs = new ArrayList<ChapterDef>();

    /**
     * Not persisted, so it is false again after a reload.
     */
    @Transient
    private boolean changedParent;

    /**
     * Null until something sets it, so getQmsLaws() then returns null, not an empty list.
     */
    @Transient
    private List<QmsLaw> qmsLaws;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleNum() {
        return titleNum;
    }

    public void setTitleNum(String titleNum) {
        this.titleNum = titleNum;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getContent() {
        return content;
    }

    public void setContent(Integer content) {
        this.content = content;
    }

    public boolean isChangPage() {
        return changPage;
    }

    public void setChangPage(boolean changPage) {
        this.changPage = changPage;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public DocumentDef getDocumentdef() {
        return documentdef;
    }

    public void setDocumentdef(DocumentDef documentdef) {
        this.documentdef = documentdef;
    }

    public ChapterDef getParent() {
        return parent;
    }

    public void setParent(ChapterDef parent) {
        this.parent = parent;
    }

    public List<ChapterDef> getChapterDefs() {
        return chapterDefs;
    }

    public void setChapterDefs(List<ChapterDef> chapterDefs) {
        this.chapterDefs = chapterDefs;
    }

    public boolean isChangedParent() {
        return changedParent;
    }

    public void setChangedParent(boolean changedParent) {
        this.changedParent = changedParent;
    }

    public List<QmsLaw> getQmsLaws() {
        return qmsLaws;
    }

    public void setQmsLaws(List<QmsLaw> qmsLaws) {
        this.qmsLaws = qmsLaws;
    }

    /**
     * Appends at the end, so the new child takes the last position; its parent field is not set
     * here.
     */
    public void addTochapterDefs(ChapterDef def) {
        chapterDefs.add(def);
    }

    /**
     * Removes by equals from the list only; the child's parent field is left unchanged.
     */
    public void removeTochapterDefs(ChapterDef def) {
        chapterDefs.remove(def);
    }
}
