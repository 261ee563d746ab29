/*
 * Stores one font choice (name, height, style and locale) for the formatting of chapters or
 * paragraphs. Each row can point to a ChapterFormat, a ParagraphFormat or both through separate
 * foreign keys, and either key may be null. The id is generated by Hibernate on first save, so it
 * is null before then.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 字体（名称、大小、样式、区域）。
 */
@Entity
@Table(name = "qms_font_data")
public class QmsFontData extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    /**
     * Boxed, so an unset size stays null rather than 0.
     */
    private Integer height;

    /**
     * Boxed like height, so it is null until a style is chosen.
     */
    private Integer style;

    private String local;

    /**
     * Owning side of the link, so the format's fonts are found by chapter_format_id; it is loaded
     * eagerly with the font.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "chapter_format_id")
    private ChapterFormat chapterFormat;

    /**
     * A separate nullable key, so the same row can also serve a paragraph format.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "paragraph_format_id")
    private ParagraphFormat paragraphFormat;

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

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public ChapterFormat getChapterFormat() {
        return chapterFormat;
    }

    public void setChapterFormat(ChapterFormat chapterFormat) {
        this.chapterFormat = chapterFormat;
    }

    public ParagraphFormat getParagraphFormat() {
        return paragraphFormat;
    }

    public void setParagraphFormat(ParagraphFormat paragraphFormat) {
        this.paragraphFormat = paragraphFormat;
    }
}
