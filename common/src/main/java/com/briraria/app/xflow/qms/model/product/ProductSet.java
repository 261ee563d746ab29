/*
 * Persists a group of Product rows together with the passSyn and brirariaType values. The link is
 * many-to-many through the product_set_map table, so one product can belong to several sets. Only
 * persist and merge cascade. Saving a set saves new or changed products, but deleting a set
 * removes its join rows and leaves the products in place.
 */
package com.briraria.app.xflow.qms.model.product;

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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 注册的一组协同工作软件（也从注册文件反序列化得到）。
 */
@Entity
@Table(name = "product_set")
public class ProductSet extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String passSyn;

    /**
     * A plain int that is 0 when never set; no meanings for its values are defined here.
     */
    private int brirariaType;

    /**
     * Eager loading with a separate select means loading a set also loads every product and,
     * through their own eager mappings, all of their modules.
     */
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE}, fetch = FetchType.EAGER)
    @JoinTable(name = "product_set_map", joinColumns = @JoinColumn(name = "product_set_id"), inverseJoinColumns = @JoinColumn(name = "product_id"))
    @Fetch(FetchMode.SELECT)
    private Set<Product> products = new HashSet<Product>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassSyn() {
        return passSyn;
    }

    public void setPassSyn(String passSyn) {
        this.passSyn = passSyn;
    }

    public int getBrirariaType() {
        return brirariaType;
    }

    public void setBrirariaType(int brirariaType) {
        this.brirariaType = brirariaType;
    }

    public Set<Product> getProducts() {
        return products;
    }

    public void setProducts(Set<Product> products) {
        this.products = products;
    }
}
