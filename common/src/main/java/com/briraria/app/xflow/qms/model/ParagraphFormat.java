/*
 * Maps one paragraph layout to table paragraph_format: alignment, indent, special-indent, spacing
 * and line-spacing settings, plus font data rows that are saved and deleted with it. It belongs to
 * one DocumentDef through documentDef, and each font row links back to it through its own field.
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
 * 段落格式。
 */
@Entity
@Table(name = "paragraph_format")
public class ParagraphFormat extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The uuid2 generator assigns a random UUID string on the first save; before that, id is null
     * and the format equals only itself.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String alignStyle;

    /**
     * Primitive ints start at 0 on a new object and cannot hold null, so an unset indent or
     * spacing reads as 0 and is stored as 0.
     */
    private int leftRetract;

    private int rightRetract;

    private String specialIndent;

    private int specialType;

    private int beforParagraph;

    private int afterParagraph;

    private String lineSpace;

    private int lineSpaceValue;

    /**
     * This field is the owning side of DocumentDef.paragraphFormats and writes column
     * document_def_id; adding a format to that set without setting this field leaves the key
     * empty.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "document_def_id")
    private DocumentDef documentDef;

    /**
     * Each QmsFontData links back through its paragraphFormat field, which must be set for its row
     * to keep this format's key. Cascade ALL saves and deletes the fonts together with the format.
     */
    @OneToMany(mappedBy = "paragraphFormat", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<QmsFontData> qmsFontDatas = new HashSet<QmsFontData>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlignStyle() {
        return alignStyle;
    }

    public void setAlignStyle(String alignStyle) {
        this.alignStyle = alignStyle;
    }

    public int getLeftRetract() {
        return leftRetract;
    }

    public void setLeftRetract(int leftRetract) {
        this.leftRetract = leftRetract;
    }

    public int getRightRetract() {
        return rightRetract;
    }

    public void setRightRetract(int rightRetract) {
        this.rightRetract = rightRetract;
    }

    public String getSpecialIndent() {
        return specialIndent;
    }

    public void setSpecialIndent(String specialIndent) {
        this.specialIndent = specialIndent;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public int getBeforParagraph() {
        return beforParagraph;
    }

    public void setBeforParagraph(int beforParagraph) {
        this.beforParagraph = beforParagraph;
    }

    public int getAfterParagraph() {
        return afterParagraph;
    }

    public void setAfterParagraph(int afterParagraph) {
        this.afterParagraph = afterParagraph;
    }

    public String getLineSpace() {
        return lineSpace;
    }

    public void setLineSpace(String lineSpace) {
        this.lineSpace = lineSpace;
    }

    public int getLineSpaceValue() {
        return lineSpaceValue;
    }

    public void setLineSpaceValue(int lineSpaceValue) {
        this.lineSpaceValue = lineSpaceValue;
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
}
