/*
 * Maps one chapter of an actual document: its title, number string and linkId, plus eager links to
 * its document, its parent chapter and the ChapterDef it follows. Sub-chapters and paragraphs are
 * owned collections, mapped by their back-references, cascaded for every operation and fetched
 * eagerly with separate selects, so loading a chapter loads its whole subtree.
 * QMSElementManager.saveQmsElement sets linkId to the unit's id, and getChapterOfQmsElement
 * queries by it.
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
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 文件中的章节。linkId 指向与之关联的体系单元、参与者或活动。
 */
@Entity
@Table(name = "chapter")
public class Chapter extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String title;

    /**
     * Stored as a string, and the chapters list is ordered by it, so "10" sorts before "2".
     */
    private String titleNum;

    /**
     * A plain column with no foreign key, so it can hold ids of different entity kinds and the
     * database does not check them.
     */
    private String linkId;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "document_id")
    private Document document;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_id")
    private Chapter parent;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "chapter_def_id")
    private ChapterDef chapterDef;

    /**
     * The child's parent field decides the stored link, so adding a chapter to this list without
     * setting its parent does not attach it. There is no setter, so callers change the list
     * through getChapters().
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("titleNum")
    private List<Chapter> chapters = new ArrayList<Chapter>();

    /**
     * Ordered by the paragraph's orderStr text, which is also compared as a string.
     */
    @OneToMany(mappedBy = "chapter", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("orderStr")
    private List<Paragraph> paragraphs = new ArrayList<Paragraph>();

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

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public Chapter getParent() {
        return parent;
    }

    public void setParent(Chapter parent) {
        this.parent = parent;
    }

    public ChapterDef getChapterDef() {
        return chapterDef;
    }

    public void setChapterDef(ChapterDef chapterDef) {
        this.chapterDef = chapterDef;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public void setParagraphs(List<Paragraph> paragraphs) {
        this.paragraphs = paragraphs;
    }

    /** 章节名称即其标题 */
    public String getName() {
        return title;
    }
}
