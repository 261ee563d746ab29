/*
 * Maps one node of a tree kept in a single table: each row names its parent through parent_id, and
 * the parent's hierarchies set holds its children, sorted by idx when loaded. Cascade and orphan
 * removal make each parent own its subtree, so deleting a node deletes every node below it, and
 * dropping a child from the set deletes that row at flush.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 文件层次：顶层为各级文件（质量手册、程序文件、工作须知、表格），其下为该级中的文件层次。idx 为同级中的顺序。
 */
@Entity
@Table(name = "hierarchy")
public class Hierarchy extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private Integer idx;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_id")
    private Hierarchy parent;

    /**
     * Both sides must be set, because only setParent writes parent_id, and adding to this set
     * alone leaves it null. With orphan removal, code changes the loaded set's contents rather
     * than swapping it through setHierarchies, which Hibernate rejects at flush.
     */
    @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, orphanRemoval = true, fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @OrderBy("idx")
    private Set<Hierarchy> hierarchies = new LinkedHashSet<Hierarchy>();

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

    public Integer getIdx() {
        return idx;
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public Hierarchy getParent() {
        return parent;
    }

    public void setParent(Hierarchy parent) {
        this.parent = parent;
    }

    public Set<Hierarchy> getHierarchies() {
        return hierarchies;
    }

    public void setHierarchies(Set<Hierarchy> hierarchies) {
        this.hierarchies = hierarchies;
    }
}
