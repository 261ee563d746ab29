/*
 * Maps a row of table product_map whose only data is a link to a Product; its id comes from the
 * uuid2 generator on the first save.
 */
package com.briraria.app.xflow.qms.model;

import com.briraria.app.xflow.qms.model.product.Product;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 体系单元与协同工作软件的对应。
 */
@Entity
@Table(name = "product_map")
public class ProductMap extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * Eager and without cascade: the Product must already be saved, and loading a map row also
     * loads its product.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "product_id")
    private Product product;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
