/*
 * Maps a workflow to wf_procedure as an ordered list of lanes, each holding its activities, with
 * an optional link to a document. isValid gathers every activity across the lanes, checks each
 * one's type against its incoming and outgoing transitions, and then checks the totals. It
 * collects each problem as a FailMessageItem. An editor can register one PropertyChangeListener
 * and report unsaved changes through firePropertyChange.
 */
package com.briraria.app.xflow.qms.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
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
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 协同工作流程：参与者（泳道）及其活动。innerProcedure 为内部流程标记（null 为未标明），
 * perfect 为最近一次检查是否完整，检查的错误信息只在内存中。
 */
@Entity
@Table(name = "wf_procedure")
public class WfProcedure extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private String description;

    private boolean qms;

    private boolean childProcedure;

    private boolean spread;

    private boolean pubproc;

    private String chapter;

    private String innerProcedure;

    private boolean perfect;

    private Integer orderInDoc;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "document_id")
    private Document document;

    /**
     * The order column stores each lane's list position, so the lane order survives a reload. The
     * cascade saves and deletes the lanes and, through their own cascade, the lanes' activities.
     */
    @OneToMany(mappedBy = "procedure", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderColumn(name = "idx")
    private List<QmsActor> qmsActors = new ArrayList<QmsActor>();

    /**
     * Replaced by a new set on each isValid call, so a reference taken from getFailMessage earlier
     * does not see later results.
     */
    @Transient
    private Set<FailMessageItem> failMessage = new HashSet<FailMessageItem>();

    /**
     * Transient for both JPA and Java serialization, so a reloaded or deserialized procedure has
     * no listener, and firePropertyChange then does nothing.
     */
    @Transient
    private transient PropertyChangeListener listener;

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

    public boolean isQms() {
        return qms;
    }

    public void setQms(boolean qms) {
        this.qms = qms;
    }

    public boolean isChildProcedure() {
        return childProcedure;
    }

    public void setChildProcedure(boolean childProcedure) {
        this.childProcedure = childProcedure;
    }

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public boolean isPubproc() {
        return pubproc;
    }

    public void setPubproc(boolean pubproc) {
        this.pubproc = pubproc;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String isInnerProcedure() {
        return innerProcedure;
    }

    public void setInnerProcedure(String innerProcedure) {
        this.innerProcedure = innerProcedure;
    }

    public boolean isPerfect() {
        return perfect;
    }

    public Integer getOrderInDoc() {
        return orderInDoc;
    }

    public void setOrderInDoc(Integer orderInDoc) {
        this.orderInDoc = orderInDoc;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public List<QmsActor> getQmsActors() {
        return qmsActors;
    }

    public void setQmsActors(List<QmsActor> qmsActors) {
        this.qmsActors = qmsActors;
    }

    /**
     * Returns the set from the latest isValid call; it is empty before the first call.
     */
    public Set<FailMessageItem> getFailMessage() {
        return failMessage;
    }

    /**
     * Removes the lane from the in-memory order only; the lane's procedure field still points here
     * unless it is changed.
     */
    public void removeQmsActor(QmsActor actor) {
        qmsActors.remove(actor);
    }

    /** 设置在流程改动或保存时得到通知的监听者 */
    public void setPropertyChangeListener(PropertyChangeListener listener) {
        // Only one listener is held; a second call replaces the first.
        this.listener = listener;
    }

    /** 通知监听者流程是否有未保存的改动 */
    public void firePropertyChange(boolean changed) {
        if (listener != null) {
            // Sends property "changed" with old value null and new value TRUE, or null for both
            // when nothing has changed.
            listener.propertyChange(new PropertyChangeEvent(this, "changed", null, changed ? Boolean.TRUE : null));
        }
    }

    /**
     * 检查流程是否完整，结果记在 perfect，错误信息记在 failMessage。
     * 完整：只有一个开始（类型 0），至少一个结束（类型 5）和一个其他活动；
     * 开始只作为连接的源，结束只作为连接的目标，其他活动两者都是。
     */
    public boolean isValid() {
        // Reset first, so failures from an earlier check never mix with this one.
        failMessage = new HashSet<FailMessageItem>();
        List<QmsActivity> all = new ArrayList<QmsActivity>();
        for (QmsActor actor : qmsActors) {
            // Lanes whose activity list is null are skipped rather than failing the check.
            if (actor.getQmsActivities() != null) {
                all.addAll(actor.getQmsActivities());
            }
        }
        // An empty diagram records only this failure, because the count checks below are guarded
        // by the same emptiness test.
        if (all.isEmpty()) {
            fail(EMPTY, "", "流程图为空");
        }
        int starts = 0;
        int ends = 0;
        int others = 0;
        for (QmsActivity o : all) {
            // A null type becomes -1 and so takes the ordinary-activity branch.
            int type = o.getType() == null ? -1 : o.getType().intValue();
            // A null set and an empty set both count as having no transitions.
            boolean source = o.getWfTransitionsBysource() != null && !o.getWfTransitionsBysource().isEmpty();
            boolean target = o.getWfTransitionsBytarget() != null && !o.getWfTransitionsBytarget().isEmpty();
            if (type == 0) {
                starts++;
                // A start fails if it has any incoming transition or no outgoing one. For example,
                // a start with one transition out and one in fails, and so does a start with none.
                if (target || !source) {
                    fail(START, o.getName(), "开始活动只能作为连接的源，且必须有连出的连接");
                }
            } else if (type == 5) {
                ends++;
                if (source || !target) {
                    fail(END, o.getName(), "结束活动只能作为连接的目标，且必须有连入的连接");
                }
            } else {
                others++;
                // Either side missing fails. An activity with an incoming transition but no
                // outgoing one, a dead end, is reported by name.
                if (!source || !target) {
                    fail(ACTIVITY, o.getName(), "活动必须既有连入的连接，也有连出的连接");
                }
            }
        }
        if (!all.isEmpty()) {
            // Zero starts and two starts both fail here, even when each start passed its own check
            // above.
            if (starts != 1) {
                fail(START, "", "流程必须有且只有一个开始活动");
            }
            if (ends == 0) {
                fail(END, "", "流程至少要有一个结束活动");
            }
            if (others == 0) {
                fail(ACTIVITY, "", "流程至少要有一个活动");
            }
        }
        // perfect is true only when no failure was recorded, and it is stored so it can be read
        // later without running the check again.
        perfect = failMessage.isEmpty();
        return perfect;
    }

    /**
     * The category objects are built once and shared by every failure of their kind.
     */
    private static final FailMessageType START = new FailMessageType("1", "开始");
    private static final FailMessageType END = new FailMessageType("2", "结束");
    private static final FailMessageType ACTIVITY = new FailMessageType("3", "活动");
    private static final FailMessageType EMPTY = new FailMessageType("4", "流程图");

    /**
     * Builds one failure entry. The name is the activity's name for per-activity checks and an
     * empty string for whole-diagram checks.
     */
    private void fail(FailMessageType type, String name, String content) {
        FailMessageItem item = new FailMessageItem();
        item.setFailType(type);
        item.setName(name);
        item.setContent(content);
        failMessage.add(item);
    }
}
