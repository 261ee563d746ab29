/*
 * JPA entity for a folder of form templates that nests through a parent link. Only the parent link
 * and each template's package field are stored; the child and template sets here are their
 * inverse, so filling them changes nothing in the database. Nothing cascades, so children and
 * templates are saved on their own. Every link loads eagerly, so one package brings in its parent
 * chain, its whole subtree and their templates.
 */
package com.briraria.xfile.model;

import com.briraria.app.xflow.qms.model.PersistentObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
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
 * 表格模板的目录。
 */
@Entity
@Table(name = "xfile_template_package")
public class XfileTemplatePackage extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    @Column(length = 4000)
    private String description;

    /**
     * The parent_id column is the only place the tree is stored; to move a package, set this field
     * and save the package.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "parent_id")
    private XfileTemplatePackage parent;

    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<XfileTemplatePackage> xfileTemplatePackages = new HashSet<XfileTemplatePackage>();

    @OneToMany(mappedBy = "xfilePackage", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<XfileTemplate> xfileTemplates = new HashSet<XfileTemplate>();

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

    public XfileTemplatePackage getParent() {
        return parent;
    }

    public void setParent(XfileTemplatePackage parent) {
        this.parent = parent;
    }

    /**
     * Returns the live inverse set; adding to it keeps the tree in memory consistent but reparents
     * nothing in the database.
     */
    public Set<XfileTemplatePackage> getXfileTemplatePackages() {
        return xfileTemplatePackages;
    }

    public Set<XfileTemplate> getXfileTemplates() {
        return xfileTemplates;
    }
}
