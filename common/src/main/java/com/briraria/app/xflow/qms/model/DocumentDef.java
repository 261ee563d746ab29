/*
 * Maps a document definition to table document_def, holding a numeric type, a generateIndex value,
 * and the top-level chapter definitions in a kept order. It also holds chapter formats ordered by
 * level, a set of paragraph formats, a cover format, and cover and content header/footer formats.
 * Every association here is eager and cascades all operations, so saving or deleting a definition
 * does the same to its chapter definitions and to every referenced format. Chapter definitions are
 * added through addTochapterDefs so their back-reference is set.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
import javax.persistence.OrderColumn;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Where;

/**
 * 文件定义：章节定义、格式、封面与页眉页脚。
 */
@Entity
@Table(name = "document_def")
public class DocumentDef extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private Integer type;

    private Integer generateIndex;

    @OneToMany(mappedBy = "documentdef", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @Where(clause = "parent_id is null")
    @OrderColumn(name = "doc_order")
    private List<ChapterDef> chapterDefs = new ArrayList<ChapterDef>();

    @OneToMany(mappedBy = "documentDef", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("level")
    private List<ChapterFormat> chapterFormats = new ArrayList<ChapterFormat>();

    /**
     * ParagraphFormat uses PersistentObject equality: all instances share one hash, saved ones
     * match by id, and unsaved ones match only themselves, so two new formats are both kept.
     */
    @OneToMany(mappedBy = "documentDef", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<ParagraphFormat> paragraphFormats = new HashSet<ParagraphFormat>();

    /**
     * Cascade ALL on a many-to-one includes remove, so deleting this definition also deletes the
     * referenced cover format; the same holds for both header/footer formats below.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "cover_format_id")
    private CoverFormat coverFormat;

    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "cover_header_footer_format_id")
    private HeaderFooterFormat coverHeaderFooterFormat;

    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "conent_header_footer_format_id")
    private HeaderFooterFormat conentHeaderFooterFormat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getGenerateIndex() {
        return generateIndex;
    }

    public void setGenerateIndex(Integer generateIndex) {
        this.generateIndex = generateIndex;
    }

    public List<ChapterDef> getChapterDefs() {
        return chapterDefs;
    }

    public void setChapterDefs(List<ChapterDef> chapterDefs) {
        this.chapterDefs = chapterDefs;
    }

    public List<ChapterFormat> getChapterFormats() {
        return chapterFormats;
    }

    public void setChapterFormats(List<ChapterFormat> chapterFormats) {
        this.chapterFormats = chapterFormats;
    }

    public Set<ParagraphFormat> getParagraphFormats() {
        return paragraphFormats;
    }

    public void setParagraphFormats(Set<ParagraphFormat> paragraphFormats) {
        this.paragraphFormats = paragraphFormats;
    }

    public CoverFormat getCoverFormat() {
        return coverFormat;
    }

    public void setCoverFormat(CoverFormat coverFormat) {
        this.coverFormat = coverFormat;
    }

    public HeaderFooterFormat getCoverHeaderFooterFormat() {
        return coverHeaderFooterFormat;
    }

    public void setCoverHeaderFooterFormat(HeaderFooterFormat coverHeaderFooterFormat) {
        this.coverHeaderFooterFormat = coverHeaderFooterFormat;
    }

    public HeaderFooterFormat getConentHeaderFooterFormat() {
        return conentHeaderFooterFormat;
    }

    public void setConentHeaderFooterFormat(HeaderFooterFormat conentHeaderFooterFormat) {
        this.conentHeaderFooterFormat = conentHeaderFooterFormat;
    }

    /** 加为文件根下的章节定义 */
    public void addTochapterDefs(ChapterDef def) {
        // ChapterDef owns the link through its documentdef field, so the back-reference is set
        // before adding. The new definition goes to the end of the list, taking the last doc_order
        // position.
        def.setDocumentdef(this);
        chapterDefs.add(def);
    }

    public void removeTochapterDefs(ChapterDef def) {
        // Removes the first element equal to def and does nothing if none matches. The
        // definition's documentdef field is left unchanged, and this mapping has no orphan
        // removal, so this call does not delete its row.
        chapterDefs.remove(def);
    }
}
