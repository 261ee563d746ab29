/*
 * Persists a named candidate group that ties an owning object id to a set of organisation units
 * through the qmselement_and_candidate join table. QMSElementManager.getCandidateByObjectId looks
 * candidates up by that objectId. Hibernate assigns ids as uuid2 strings on save.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.GenericGenerator;

/**
 * 候选参与者：一组体系单元。
 */
@Entity
@Table(name = "candidate")
public class Candidate extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    /**
     * A plain string column rather than a mapped relation, so the database does not check that the
     * referenced object exists.
     */
    private String objectId;

    /**
     * Fetched eagerly with a separate select. There is no cascade, so units must be saved on their
     * own, and removing a unit from the set deletes only its join row.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @JoinTable(name = "qmselement_and_candidate", joinColumns = @JoinColumn(name = "candidate_id"), inverseJoinColumns = @JoinColumn(name = "qms_element_id"))
    @Fetch(FetchMode.SELECT)
    private Set<QmsElement> qmsElements = new HashSet<QmsElement>();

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

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Set<QmsElement> getQmsElements() {
        return qmsElements;
    }

    public void setQmsElements(Set<QmsElement> qmsElements) {
        this.qmsElements = qmsElements;
    }
}
