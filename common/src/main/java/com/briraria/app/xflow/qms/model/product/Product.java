/*
 * Persists one product with its name, version and top-level modules in briraria_sys_product. The
 * id is assigned by the caller, not generated. Modules are linked through a product_id column on
 * the module rows with every cascade. Saving or deleting a product therefore does the same to its
 * modules and, through Module's own cascade, to their children.
 */
package com.briraria.app.xflow.qms.model.product;

import com.briraria.app.xflow.qms.model.PersistentObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * 协同工作软件，编号随注册文件给出。
 */
@Entity
@Table(name = "briraria_sys_product")
public class Product extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    private String name;

    /**
     * Kept as free text; nothing here parses or compares versions.
     */
    private String version;

    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "product_id")
    @Fetch(FetchMode.SELECT)
    private Set<Module> modules = new HashSet<Module>();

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Set<Module> getModules() {
        return modules;
    }

    public void setModules(Set<Module> modules) {
        this.modules = modules;
    }
}
