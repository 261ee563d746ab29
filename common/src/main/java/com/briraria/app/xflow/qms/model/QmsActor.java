/*
 * Maps one lane of a workflow to qms_actor. A lane belongs to one WfProcedure, may be filled by an
 * organisation unit or a candidate, and owns the activities drawn in it. The procedure keeps its
 * lanes in an ordered list, and each lane keeps its activities in a list whose entries point back
 * through QmsActivity.actor. canExpand reports whether any activity in the lane carries a nested
 * procedure.
 */
package com.briraria.app.xflow.qms.model;

import com.briraria.app.common.bo.user.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 流程的参与者（泳道），由体系单元或候选参与者担任；sys 为系统轨，spread 为展开后产生的轨道。
 * chapter、linkUser 与工作日志只在内存中，由管理器保存。
 */
@Entity
@Table(name = "qms_actor")
public class QmsActor extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 新建即有 id：保存流程前，对话框就以它关联章节、日志与条件 */
    @Id
    private String id = UUID.randomUUID().toString();

    private String name;

    private String description;

    private Integer idx;

    private boolean sys;

    private boolean spread;

    /**
     * Owning side of the lane-to-procedure link, with WfProcedure.qmsActors as the inverse, so the
     * procedure_id column is written from this field.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "procedure_id")
    private WfProcedure procedure;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "qms_element_id")
    private QmsElement qmsElement;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "candidate_id")
    private Candidate candidate;

    /**
     * Activities in this lane, loaded eagerly with their own query. The cascade saves and deletes
     * them together with the lane. An activity is stored under this lane only if its actor field
     * points here.
     */
    @OneToMany(mappedBy = "actor", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private List<QmsActivity> qmsActivities = new ArrayList<QmsActivity>();

    @Transient
    private Chapter chapter;

    @Transient
    private User linkUser;

    @Transient
    private List<WorkLog> workLogs = new ArrayList<WorkLog>();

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public WfProcedure getProcedure() {
        return procedure;
    }

    public void setProcedure(WfProcedure procedure) {
        this.procedure = procedure;
    }

    public QmsElement getQmsElement() {
        return qmsElement;
    }

    public void setQmsElement(QmsElement qmsElement) {
        this.qmsElement = qmsElement;
    }

    public Candidate getCandidate() {
        return candidate;
    }

    public void setCandidate(Candidate candidate) {
        this.candidate = candidate;
    }

    public List<QmsActivity> getQmsActivities() {
        return qmsActivities;
    }

    public void setQmsActivities(List<QmsActivity> qmsActivities) {
        this.qmsActivities = qmsActivities;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public User getLinkUser() {
        return linkUser;
    }

    public void setLinkUser(User linkUser) {
        this.linkUser = linkUser;
    }

    public List<WorkLog> getWorkLogs() {
        return workLogs;
    }

    public void setWorkLogs(List<WorkLog> workLogs) {
        this.workLogs = workLogs;
    }

    /**
     * Appends to the in-memory list only; the activity's setActor decides which lane it is stored
     * under. Because this is a List, the same activity can end up in it twice.
     */
    public void addQmsActivity(QmsActivity activity) {
        qmsActivities.add(activity);
    }

    /**
     * Removes only the first equal entry and leaves the activity's actor field unchanged.
     */
    public void removeQmsActivity(QmsActivity activity) {
        qmsActivities.remove(activity);
    }

    /** 有带子流程的活动时，可以展开流程图 */
    public boolean canExpand() {
        // A null list yields false rather than an error. The loop returns at the first activity
        // that has a nested procedure; for example, procedures null, P, null return true at the
        // second entry.
        if (qmsActivities != null) {
            for (QmsActivity activity : qmsActivities) {
                if (activity.getWfProcedure() != null) {
                    return true;
                }
            }
        }
        return false;
    }
}
