/*
 * Maps a paragraph to table paragraph; each paragraph belongs to one Chapter and holds a type
 * string, large text content, optional binary chart data and a string ordering key. Its log
 * entries are saved and deleted with it, while the QmsLaw list is never stored and only carries
 * values set in memory.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 章节下的段落，orderStr 为排列顺序。
 */
@Entity
@Table(name = "paragraph")
public class Paragraph extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private String type;

    @Lob
    private String content;

    @Lob
    private byte[] chartData;

    /**
     * Compared as text, "10" sorts before "9", so any code that sorts by this string needs keys
     * padded to the same width.
     */
    private String orderStr;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "chapter_id")
    private Chapter chapter;

    @OneToMany(mappedBy = "paragraph", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<QmsLog> qmsLogs = new ArrayList<QmsLog>();

    /**
     * Not mapped and with no initializer, so it is null on new and loaded objects until setQmsLaws
     * is called.
     */
    @Transient
    private List<QmsLaw> qmsLaws;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public List<QmsLog> getQmsLogs() {
        return qmsLogs;
    }

    public void setQmsLogs(List<QmsLog> qmsLogs) {
        this.qmsLogs = qmsLogs;
    }

    public List<QmsLaw> getQmsLaws() {
        return qmsLaws;
    }

    public void setQmsLaws(List<QmsLaw> qmsLaws) {
        this.qmsLaws = qmsLaws;
    }

    public void addQmsLog(QmsLog log) {
        // QmsLog owns the link through its paragraph field, so that field is set first; otherwise
        // the cascaded save would store the log without its paragraph key.
        log.setParagraph(this);
        qmsLogs.add(log);
    }
}
