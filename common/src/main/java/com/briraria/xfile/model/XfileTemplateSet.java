/*
 * JPA entity for a named set of templates with its own field rules. Membership is written only
 * from XfileTemplate's xfileTemplateSets field through a join table, so the template collection
 * here is its inverse and changes to it are not stored. Rules point back through
 * xfile_template_set_id and are saved and deleted with the set by cascade.
 */
package com.briraria.xfile.model;

import com.briraria.app.xflow.qms.model.PersistentObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 表格集。成员关系由表格一方（xfileTemplateSets）保存。
 */
@Entity
@Table(name = "xfile_template_set")
public class XfileTemplateSet extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    @OneToMany(mappedBy = "xfileTemplateSets", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<XfileTemplate> xfileTemplates = new HashSet<XfileTemplate>();

    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "xfile_template_set_id")
    @Fetch(FetchMode.SELECT)
    private Set<XfileTemplateRule> relations = new HashSet<XfileTemplateRule>();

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

    public Set<XfileTemplate> getXfileTemplates() {
        return xfileTemplates;
    }

    /**
     * Swapping this collection does not change membership in the database; set each template's
     * xfileTemplateSets and save the template instead.
     */
    public void setXfileTemplates(Set<XfileTemplate> xfileTemplates) {
        this.xfileTemplates = xfileTemplates;
    }

    public Set<XfileTemplateRule> getRelations() {
        return relations;
    }

    /**
     * Adds to the owned rule set, which the cascade stores on the next save of the set.
     */
    public void addRule(XfileTemplateRule rule) {
        relations.add(rule);
    }
}
