/*
 * Maps one header/footer layout to table header_footer_format: text slots for the header and
 * footer, border settings, date and page formats, a starting page, a font and an attachment.
 * DocumentDef refers to these rows through its own cover and content columns, while documentdef
 * here is a separate back-reference column, so setting one side does not set the other. The font
 * and attachment are saved and deleted with the format; the definition is not.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 页眉页脚，kind 区分封面与正文。
 */
@Entity
@Table(name = "header_footer_format")
public class HeaderFooterFormat extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * A free string; nothing in this class limits which values it holds, so readers must match the
     * exact strings that writers store.
     */
    private String kind;

    private String headerLeft;

    private String headerMiddle;

    private String headerRight;

    private String footerLeft;

    private String footerMiddle;

    private String footerRight;

    /**
     * The four border values are strings stored as given; this class does not interpret them.
     */
    private String borderUp;

    private String borderDown;

    private String borderLeft;

    private String borderRight;

    private String dateFormat;

    private String pageFormat;

    /**
     * An Integer, so it may be null when unset; callers that unbox it to int must check for null
     * first.
     */
    private Integer pageBegin;

    /**
     * Eager and without cascade: loading a format also loads its DocumentDef and, through that
     * definition's eager mappings, its chapter definitions and formats.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "documentdef_id")
    private DocumentDef documentdef;

    /**
     * Cascade ALL on a many-to-one: saving the format saves the font data, and deleting the format
     * also deletes the referenced font data row.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "qmsfontdata_id")
    private QmsFontData qmsfontdata;

    /**
     * The attachment uses the same cascade, so it is persisted and removed together with this
     * format.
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

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getHeaderLeft() {
        return headerLeft;
    }

    public void setHeaderLeft(String headerLeft) {
        this.headerLeft = headerLeft;
    }

    public String getHeaderMiddle() {
        return headerMiddle;
    }

    public void setHeaderMiddle(String headerMiddle) {
        this.headerMiddle = headerMiddle;
    }

    public String getHeaderRight() {
        return headerRight;
    }

    public void setHeaderRight(String headerRight) {
        this.headerRight = headerRight;
    }

    public String getFooterLeft() {
        return footerLeft;
    }

    public void setFooterLeft(String footerLeft) {
        this.footerLeft = footerLeft;
    }

    public String getFooterMiddle() {
        return footerMiddle;
    }

    public void setFooterMiddle(String footerMiddle) {
        this.footerMiddle = footerMiddle;
    }

    public String getFooterRight() {
        return footerRight;
    }

    public void setFooterRight(String footerRight) {
        this.footerRight = footerRight;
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

    public String getPageFormat() {
        return pageFormat;
    }

    public void setPageFormat(String pageFormat) {
        this.pageFormat = pageFormat;
    }

    public Integer getPageBegin() {
        return pageBegin;
    }

    public void setPageBegin(Integer pageBegin) {
        this.pageBegin = pageBegin;
    }

    public DocumentDef getDocumentdef() {
        return documentdef;
    }

    public void setDocumentdef(DocumentDef documentdef) {
        this.documentdef = documentdef;
    }

    public QmsFontData getQmsfontdata() {
        return qmsfontdata;
    }

    public void setQmsfontdata(QmsFontData qmsfontdata) {
        this.qmsfontdata = qmsfontdata;
    }

    public QmsAttachment getQmsAttachment() {
        return qmsAttachment;
    }

    public void setQmsAttachment(QmsAttachment qmsAttachment) {
        this.qmsAttachment = qmsAttachment;
    }
}
