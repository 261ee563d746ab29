/*
 * Maps a node of a folder tree to qms_package. Each package points to its parent, and qmsPackages
 * is the inverse set of its children. type separates trees used in different places.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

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
 * 目录（文件包），type 区分所在场景，例如 3 为程序文件包、4 为信息文件包。
 */
@Entity
@Table(name = "qms_package")
public class QmsPackage extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private Integer type;

    /**
     * Null for a top-level package; this field, not the parent's set, decides the stored link.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_id")
    private QmsPackage parent;

    /**
     * There is no cascade, so children are saved and deleted on their own. Eager loading repeats
     * at each level, so loading one package pulls in its whole subtree.
     */
    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<QmsPackage> qmsPackages = new HashSet<QmsPackage>();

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

    public QmsPackage getParent() {
        return parent;
    }

    public void setParent(QmsPackage parent) {
        this.parent = parent;
    }

    /**
     * The live set, with no setter; it changes in memory only, since each child's parent field
     * decides the stored link.
     */
    public Set<QmsPackage> getQmsPackages() {
        return qmsPackages;
    }
}
