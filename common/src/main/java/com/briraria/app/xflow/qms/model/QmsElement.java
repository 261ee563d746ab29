/*
 * Maps one unit of the organisation tree to qms_element. Units link upward through parent, and
 * diagrams and charts point back at the unit through their own qmsElement field. The unit owns its
 * ProductMap rows through a qms_element_id column on that table, so adding to or removing from
 * products is what changes those rows. removeProduct matches mappings by product id, so it also
 * works with product objects that were loaded separately.
 */
package com.briraria.app.xflow.qms.model;

import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.app.xflow.qms.model.product.Product;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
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
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 体系单元：本组织、部门、岗位、外部组织（type 为 "1" 至 "5"），按 parent 组成树。
 * 编号由 Hibernate 生成（uuid2）；chapters 不映射，由管理器按章节的 linkId 读写。
 */
@Entity
@Table(name = "qms_element")
public class QmsElement extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    /**
     * The type is held as text; the Integer constructor stores its decimal form, so 3 becomes "3".
     */
    private String type;

    private int selfType;

    private String description;

    private String qmsElementCode;

    private String serialNum;

    private boolean qms;

    private boolean syn;

    private String qmspackageId;

    /**
     * Null at the root. No children collection is mapped here, so child units are found by their
     * parent_id.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_id")
    private QmsElement parent;

    /**
     * Diagrams point here through their qmsElement field; the cascade saves and deletes them
     * together with the unit.
     */
    @OneToMany(mappedBy = "qmsElement", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<StructuralDiagram> orgStructureDiagrams = new HashSet<StructuralDiagram>();

    /**
     * Also the inverse side, but without a cascade, so saving or deleting the unit leaves the
     * charts untouched. There is no setter; callers change the set through getCharts and
     * removeChart.
     */
    @OneToMany(mappedBy = "qmsElement", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<StructuralChart> charts = new HashSet<StructuralChart>();

    /**
     * A one-directional one-to-many whose join column sits on the ProductMap table and is written
     * from this side. With orphan removal, a mapping row is deleted once it leaves this set, which
     * is how removeProduct takes effect on flush.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
    @JoinColumn(name = "qms_element_id")
    @Fetch(FetchMode.SELECT)
    private Set<ProductMap> products = new HashSet<ProductMap>();

    @Transient
    private List<Chapter> chapters;

    /**
     * Null until set, unlike the activity and lane entities, whose work-log lists start empty.
     */
    @Transient
    private List<WorkLog> workLogs;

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

    public int getSelfType() {
        return selfType;
    }

    public void setSelfType(int selfType) {
        this.selfType = selfType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQmsElementCode() {
        return qmsElementCode;
    }

    public void setQmsElementCode(String qmsElementCode) {
        this.qmsElementCode = qmsElementCode;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public boolean isQms() {
        return qms;
    }

    public void setQms(boolean qms) {
        this.qms = qms;
    }

    public boolean isSyn() {
        return syn;
    }

    public void setSyn(boolean syn) {
        this.syn = syn;
    }

    public String getQmspackageId() {
        return qmspackageId;
    }

    public void setQmspackageId(String qmspackageId) {
        this.qmspackageId = qmspackageId;
    }

    public QmsElement getParent() {
        return parent;
    }

    public void setParent(QmsElement parent) {
        this.parent = parent;
    }

    public Set<StructuralDiagram> getOrgStructureDiagrams() {
        return orgStructureDiagrams;
    }

    public void setOrgStructureDiagrams(Set<StructuralDiagram> orgStructureDiagrams) {
        this.orgStructureDiagrams = orgStructureDiagrams;
    }

    public Set<StructuralChart> getCharts() {
        return charts;
    }

    public Set<ProductMap> getProducts() {
        return products;
    }

    public void setProducts(Set<ProductMap> products) {
        this.products = products;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public List<WorkLog> getWorkLogs() {
        return workLogs;
    }

    public void setWorkLogs(List<WorkLog> workLogs) {
        this.workLogs = workLogs;
    }

    /**
     * JPA needs this no-argument constructor to build loaded rows; it leaves type null and
     * selfType 0.
     */
    public QmsElement() {
    }

    /** 按单元类型新建 */
    public QmsElement(Integer type) {
        // String.valueOf turns a null Integer into the text "null" rather than into a null field.
        this.type = String.valueOf(type);
        // 尚未排位：编辑对话框保存时排在上级已有单元之后
        this.selfType = -1;
    }

    /**
     * Changes the in-memory set only; the diagram's qmsElement field decides the stored link.
     */
    public void addToorgStructureDiagrams(StructuralDiagram diagram) {
        orgStructureDiagrams.add(diagram);
    }

    public void removeToorgStructureDiagrams(StructuralDiagram diagram) {
        orgStructureDiagrams.remove(diagram);
    }

    /**
     * Returns true only if the chart was in the set. Because charts are mapped from their own
     * side, this changes only the in-memory view.
     */
    public boolean removeChart(StructuralChart chart) {
        return charts.remove(chart);
    }

    /** 去掉与该协同工作软件的对应 */
    public void removeProduct(Product product) {
        // Iterator.remove drops entries during the loop without a ConcurrentModificationException.
        // Mappings with a null product or a null product id are kept, and the argument itself must
        // not be null. For example, mappings to ids A, B, A with product A leave only B.
        for (Iterator<ProductMap> it = products.iterator(); it.hasNext();) {
            Product p = it.next().getProduct();
            if (p != null && p.getId() != null && p.getId().equals(product.getId())) {
                it.remove();
            }
        }
    }
}
