/*
 * Maps one organization's contact details to table organization as plain strings, covering
 * location, postal and electronic contact fields, together with a passsyn string and a link to a
 * QmsElement. Nothing here checks formats or required values; the class only stores and returns
 * what it is given.
 */
package com.briraria.app.xflow.qms.model;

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
 * 组织的联系信息，对应一个体系单元。
 */
@Entity
@Table(name = "organization")
public class Organization extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Hibernate's uuid2 generator assigns a random UUID string on the first save; a null id means
     * the object is not yet saved, and such an object equals only itself.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    private String country;

    private String province;

    private String city;

    private String address;

    private String messageAddress;

    private String postmark;

    /**
     * tel, fax, email and website are free strings, so a value such as a number with spaces or a
     * bare domain name is stored exactly as entered.
     */
    private String tel;

    private String fax;

    private String email;

    private String website;

    private String passsyn;

    /**
     * Eager and without cascade: the QmsElement must be saved on its own, and loading an
     * organization also loads its element. Several organizations may point to the same element,
     * since nothing here makes the link unique.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "qmselement_id")
    private QmsElement qmselement;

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

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessageAddress() {
        return messageAddress;
    }

    public void setMessageAddress(String messageAddress) {
        this.messageAddress = messageAddress;
    }

    public String getPostmark() {
        return postmark;
    }

    public void setPostmark(String postmark) {
        this.postmark = postmark;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPasssyn() {
        return passsyn;
    }

    public void setPasssyn(String passsyn) {
        this.passsyn = passsyn;
    }

    public QmsElement getQmselement() {
        return qmselement;
    }

    public void setQmselement(QmsElement qmselement) {
        this.qmselement = qmselement;
    }
}
