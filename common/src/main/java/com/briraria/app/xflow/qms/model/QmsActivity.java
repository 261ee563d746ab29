/*
 * Maps one node of a workflow diagram to the qms_activity table, holding its drawing box, its
 * kind, the lane that owns it, an optional nested procedure, launch targets, and the transitions
 * that enter and leave it. The id is assigned when the object is built rather than on insert, so
 * transitions and links can refer to an activity before it is saved. The incoming and outgoing
 * sets are the inverse sides of each transition's target and source. WfProcedure.isValid reads
 * both sets together with the type to judge whether a diagram is complete.
 */
package com.briraria.app.xflow.qms.model;

import com.briraria.app.xflow.qms.model.product.Module;
import com.briraria.app.xflow.qms.model.product.Product;
import com.briraria.app.xflow.qms.model.product.WfApplication;
import com.briraria.xfile.model.XfileTemplateAccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 活动：type 0 为开始，5 为结束，4 为子流程活动。wfProcedure 为其子流程。
 * oldProcedure、doc1、chapter 与工作日志只在内存中。
 */
@Entity
@Table(name = "qms_activity")
public class QmsActivity extends PersistentObject implements Serializable {

    /**
     * An explicit serial version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 新建即有 id：保存流程前，对话框就以它关联章节、日志与条件 */
    @Id
    private String id = UUID.randomUUID().toString();

    private String name;

    /**
     * Kind code as isValid reads it: 0 counts as a start, 5 counts as an end, and anything else
     * (null included, which is read as -1) counts as an ordinary activity that needs both incoming
     * and outgoing transitions.
     */
    private Integer type;

    /**
     * Boxed, so an unset position stays null rather than reading as 0.
     */
    private Integer idx;

    /**
     * Drawing bounds are plain ints, so x, y, width and height read as 0 until they are set.
     */
    private int x;

    private int y;

    private int width;

    private int height;

    private String handleAction;

    private String handleObject;

    private String template;

    private String documentInfoId;

    private int startForm;

    private String startMenuName;

    /**
     * Stored on its own, separate from wfProcedure; QmsActor.canExpand tests wfProcedure and never
     * reads this flag.
     */
    private boolean wfProcedureActivity;

    /**
     * Owning side of the lane link, with QmsActor.qmsActivities as its inverse, so the actor_id
     * column is written from this field and not from the lane's list.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "actor_id")
    private QmsActor actor;

    /**
     * The cascade covers every operation, so saving, merging or deleting this activity does the
     * same to the linked procedure.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "wf_procedure_id")
    private WfProcedure wfProcedure;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "start_module_id")
    private Module startModule;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "start_product_id")
    private Product startProduct;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "wf_application_id")
    private WfApplication wfApplication;

    /**
     * Cascades every operation like wfProcedure, so the template access record is saved and
     * deleted together with this activity.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    @JoinColumn(name = "tem_access_id")
    private XfileTemplateAccess temAccess;

    /**
     * Outgoing transitions, the inverse of WfTransition.source, which is cascaded with this
     * activity. SELECT fetching loads each eager collection with its own query instead of one
     * join, which avoids the repeated rows that joining several eager collections at once would
     * produce.
     */
    @OneToMany(mappedBy = "source", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<WfTransition> wfTransitionsBysource = new HashSet<WfTransition>();

    /**
     * Incoming transitions, the inverse of WfTransition.target. The transition's own target field,
     * not this set, decides the stored link.
     */
    @OneToMany(mappedBy = "target", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<WfTransition> wfTransitionsBytarget = new HashSet<WfTransition>();

    /**
     * This side owns the join table, so changing the set rewrites the join rows on flush. There is
     * no cascade, so the chapters themselves are saved elsewhere.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "qmsactivity_and_chapter", joinColumns = @JoinColumn(name = "qms_activity_id"), inverseJoinColumns = @JoinColumn(name = "chapter_id"))
    @Fetch(FetchMode.SELECT)
    private Set<Chapter> linkChapters = new HashSet<Chapter>();

    /**
     * Same ownership as linkChapters: the set rewrites the qmsactivity_and_paragraph rows, and the
     * paragraphs are persisted on their own.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "qmsactivity_and_paragraph", joinColumns = @JoinColumn(name = "qms_activity_id"), inverseJoinColumns = @JoinColumn(name = "paragraph_id"))
    @Fetch(FetchMode.SELECT)
    private Set<Paragraph> linkParagraphs = new HashSet<Paragraph>();

    /**
     * Law clauses held only in memory; QmsLaw rows point back through linkId and objectName rather
     * than through a mapped association.
     */
    @Transient
    private List<QmsLaw> qmsLaws;

    @Transient
    private WfProcedure oldProcedure;

    @Transient
    private Document doc1;

    @Transient
    private Chapter chapter;

    /**
     * Starts empty, so both new and loaded activities can take log entries without a null check.
     */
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHandleAction() {
        return handleAction;
    }

    public void setHandleAction(String handleAction) {
        this.handleAction = handleAction;
    }

    public String getHandleObject() {
        return handleObject;
    }

    public void setHandleObject(String handleObject) {
        this.handleObject = handleObject;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getDocumentInfoId() {
        return documentInfoId;
    }

    public void setDocumentInfoId(String documentInfoId) {
        this.documentInfoId = documentInfoId;
    }

    public int getStartForm() {
        return startForm;
    }

    public void setStartForm(int startForm) {
        this.startForm = startForm;
    }

    public String getStartMenuName() {
        return startMenuName;
    }

    public void setStartMenuName(String startMenuName) {
        this.startMenuName = startMenuName;
    }

    public boolean isWfProcedureActivity() {
        return wfProcedureActivity;
    }

    public void setWfProcedureActivity(boolean wfProcedureActivity) {
        this.wfProcedureActivity = wfProcedureActivity;
    }

    public QmsActor getActor() {
        return actor;
    }

    public void setActor(QmsActor actor) {
        this.actor = actor;
    }

    public WfProcedure getWfProcedure() {
        return wfProcedure;
    }

    public void setWfProcedure(WfProcedure wfProcedure) {
        this.wfProcedure = wfProcedure;
    }

    public Module getStartModule() {
        return startModule;
    }

    public void setStartModule(Module startModule) {
        this.startModule = startModule;
    }

    public Product getStartProduct() {
        return startProduct;
    }

    public void setStartProduct(Product startProduct) {
        this.startProduct = startProduct;
    }

    public WfApplication getWfApplication() {
        return wfApplication;
    }

    public void setWfApplication(WfApplication wfApplication) {
        this.wfApplication = wfApplication;
    }

    public XfileTemplateAccess getTemAccess() {
        return temAccess;
    }

    public void setTemAccess(XfileTemplateAccess temAccess) {
        this.temAccess = temAccess;
    }

    /**
     * Returns the live set, so adding to or removing from it changes the mapped collection
     * directly.
     */
    public Set<WfTransition> getWfTransitionsBysource() {
        return wfTransitionsBysource;
    }

    public void setWfTransitionsBysource(Set<WfTransition> wfTransitionsBysource) {
        this.wfTransitionsBysource = wfTransitionsBysource;
    }

    public Set<WfTransition> getWfTransitionsBytarget() {
        return wfTransitionsBytarget;
    }

    public void setWfTransitionsBytarget(Set<WfTransition> wfTransitionsBytarget) {
        this.wfTransitionsBytarget = wfTransitionsBytarget;
    }

    public Set<Chapter> getLinkChapters() {
        return linkChapters;
    }

    public void setLinkChapters(Set<Chapter> linkChapters) {
        this.linkChapters = linkChapters;
    }

    public Set<Paragraph> getLinkParagraphs() {
        return linkParagraphs;
    }

    public void setLinkParagraphs(Set<Paragraph> linkParagraphs) {
        this.linkParagraphs = linkParagraphs;
    }

    public List<QmsLaw> getQmsLaws() {
        return qmsLaws;
    }

    public void setQmsLaws(List<QmsLaw> qmsLaws) {
        this.qmsLaws = qmsLaws;
    }

    public WfProcedure getOldProcedure() {
        return oldProcedure;
    }

    public void setOldProcedure(WfProcedure oldProcedure) {
        this.oldProcedure = oldProcedure;
    }

    public Document getDoc1() {
        return doc1;
    }

    public void setDoc1(Document doc1) {
        this.doc1 = doc1;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public List<WorkLog> getWorkLogs() {
        return workLogs;
    }

    public void setWorkLogs(List<WorkLog> workLogs) {
        this.workLogs = workLogs;
    }

    /**
     * Adds only to this side. The transition's source field must also point here for the link to
     * be stored, because the set is mapped by source. The HashSet ignores a second add of an equal
     * transition.
     */
    public void addTowfTransitionsBysource(WfTransition transition) {
        wfTransitionsBysource.add(transition);
    }

    /**
     * Drops the transition from memory only. The set has a cascade but no orphan removal, so the
     * transition's row stays until it is deleted or re-pointed.
     */
    public void removeTowfTransitionsBysource(WfTransition transition) {
        wfTransitionsBysource.remove(transition);
    }

    /**
     * Same rule as the source side: the transition's target field decides what is stored, and this
     * set only mirrors it.
     */
    public void addTowfTransitionsBytarget(WfTransition transition) {
        wfTransitionsBytarget.add(transition);
    }

    public void removeTowfTransitionsBytarget(WfTransition transition) {
        wfTransitionsBytarget.remove(transition);
    }
}
