/*
 * Records one revision of a paragraph's content in qms_log, holding the text, optional chart
 * bytes, the user name and the date and time as separate strings. Each record points to one
 * paragraph through paragraph_id and is loaded eagerly with it.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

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
 * 段落内容的修改记录。
 */
@Entity
@Table(name = "qms_log")
public class QmsLog extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    @Lob
    private String content;

    /**
     * A large-object byte array; the getter and setter pass the array itself, so changes to it
     * alter this entity.
     */
    @Lob
    private byte[] chartData;

    private String userName;

    /**
     * Date and time are separate strings that are stored as given, with no parsing.
     */
    private String logDate;

    private String logTime;

    /**
     * Owning side of the link; loading a log also loads its paragraph.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "paragraph_id")
    private Paragraph paragraph;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public byte[] getChartData() {
        return chartData;
    }

    public void setChartData(byte[] chartData) {
        this.chartData = chartData;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public Paragraph getParagraph() {
        return paragraph;
    }

    public void setParagraph(Paragraph paragraph) {
        this.paragraph = paragraph;
    }
}
