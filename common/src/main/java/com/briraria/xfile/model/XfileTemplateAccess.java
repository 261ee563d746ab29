/*
 * JPA entity that groups field rules; each rule row points back to it through its
 * xfile_template_access_id column. Cascade ALL saves and deletes the rules with it, and they are
 * read eagerly by a separate select whenever it is loaded.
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
 * 活动对表格字段的控制规则。
 */
@Entity
@Table(name = "xfile_template_access")
public class XfileTemplateAccess extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "xfile_template_access_id")
    @Fetch(FetchMode.SELECT)
    private Set<XfileTemplateRule> accesses = new HashSet<XfileTemplateRule>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Set<XfileTemplateRule> getAccesses() {
        return accesses;
    }

    /**
     * Replacing the set makes Hibernate track the new collection; the rules it holds are written
     * with this entity's id on the next save.
     */
    public void setAccesses(Set<XfileTemplateRule> accesses) {
        this.accesses = accesses;
    }
}
