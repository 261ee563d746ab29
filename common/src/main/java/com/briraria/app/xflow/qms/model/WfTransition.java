/*
 * Persists a directed link between two QmsActivity rows in wf_transition, with a free-text
 * condition and the text shown for it. The id is filled in at construction, so other objects can
 * refer to a transition before it is saved. Source and target load eagerly with the transition.
 * The activities keep no back-link to it here.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * 活动之间的连接，condition 为流转条件，accessible 为条件的显示文字。
 */
@Entity
@Table(name = "wf_transition")
public class WfTransition extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 新建即有 id：保存流程前，对话框就以它关联章节、日志与条件 */
    @Id
    private String id = UUID.randomUUID().toString();

    private String description;

    /**
     * The mapped column holds up to 4000 characters, the same limit that applies to accessible
     * below.
     */
    @Column(length = 4000)
    private String condition;

    @Column(length = 4000)
    private String accessible;

    /**
     * Outgoing end, stored as source_id, while target is stored as target_id. Nothing here
     * requires either end to be set before saving.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "source_id")
    private QmsActivity source;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "target_id")
    private QmsActivity target;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getAccessible() {
        return accessible;
    }

    public void setAccessible(String accessible) {
        this.accessible = accessible;
    }

    public QmsActivity getSource() {
        return source;
    }

    public void setSource(QmsActivity source) {
        this.source = source;
    }

    public QmsActivity getTarget() {
        return target;
    }

    public void setTarget(QmsActivity target) {
        this.target = target;
    }
}
