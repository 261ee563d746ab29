/*
 * Holds the cover page of a document template: upper, middle and lower text blocks, four border
 * settings, a date format string, a font entry for each text block and one attachment. The link to
 * its DocumentDef has no cascade. The three fonts and the attachment are many-to-one references
 * with cascade ALL, so saving, merging or deleting a cover does the same to them. Nothing here
 * stops two covers from pointing at the same font or attachment row. In that case, deleting one
 * cover also deletes the shared row.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 文件封面。
 */
@Entity
@Table(name = "cover_format")
public class CoverFormat extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * The three content blocks are large object columns, so their length is not limited by the
     * default string column size.
     */
    @Lob
    private String contentUp;

    @Lob
    private String contentMiddle;

    @Lob
    private String contentDown;

    /**
     * The border values are free strings; this class applies no format to them.
     */
    private String borderUp;

    private String borderDown;

    private String borderLeft;

    private String borderRight;

    /**
     * A pattern kept as text; nothing in this class parses or checks it.
     */
    private String dateFormat;

    /**
     * There is no cascade, so saving a cover does not save its template.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "documentdef_id")
    private DocumentDef documentdef;

    /**
     * Cascade ALL on a many-to-one reference: the font is saved with the cover and also deleted
     * with it, even if other rows still point at it.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "up_qmsfontdata_id")
    private QmsFontData upQmsfontdata;

    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "middle_qmsfontdata_id")
    private QmsFontData middleQmsfontdata;

    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "down_qmsfontdata_id")
    private QmsFontData downQmsfontdata;

    /**
     * Same cascade as the fonts. Setting this to null only clears the column; without
     * orphanRemoval the old attachment row is not deleted.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "qms_attachment_id")
    private QmsAttachment qmsAttachment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentUp() {
        return contentUp;
    }

    public void setContentUp(String contentUp) {
        this.contentUp = contentUp;
    }

    public String getContentMiddle() {
        return contentMiddle;
    }

    public void setContentMiddle(String contentMiddle) {
        this.contentMiddle = contentMiddle;
    }

    public String getContentDown() {
        return contentDown;
    }

    public void setContentDown(String contentDown) {
        this.contentDown = contentDown;
    }

    public String getBorderUp() {
        return borderUp;
    }

    public void setBorderUp(String borderUp) {
        this.borderUp = borderUp;
    }

    public String getBorderDown() {
        return borderDown;
    }

    public void setBorderDown(String borderDown) {
        this.borderDown = borderDown;
    }

    public String getBorderLeft() {
        return borderLeft;
    }

    public void setBorderLeft(String borderLeft) {
        this.borderLeft = borderLeft;
    }

    public String getBorderRight() {
        return borderRight;
    }

    public void setBorderRight(String borderRight) {
        this.borderRight = borderRight;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public DocumentDef getDocumentdef() {
        return documentdef;
    }

    public void setDocumentdef(DocumentDef documentdef) {
        this.documentdef = documentdef;
    }

    public QmsFontData getUpQmsfontdata() {
        return upQmsfontdata;
    }

    public void setUpQmsfontdata(QmsFontData upQmsfontdata) {
        this.upQmsfontdata = upQmsfontdata;
    }

    public QmsFontData getMiddleQmsfontdata() {
        return middleQmsfontdata;
    }

    public void setMiddleQmsfontdata(QmsFontData middleQmsfontdata) {
        this.middleQmsfontdata = middleQmsfontdata;
    }

    public QmsFontData getDownQmsfontdata() {
        return downQmsfontdata;
    }

    public void setDownQmsfontdata(QmsFontData downQmsfontdata) {
        this.downQmsfontdata = downQmsfontdata;
    }

    public QmsAttachment getQmsAttachment() {
        return qmsAttachment;
    }

    public void setQmsAttachment(QmsAttachment qmsAttachment) {
        this.qmsAttachment = qmsAttachment;
    }
}
