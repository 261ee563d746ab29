/*
 * Persists an application entry in wf_application: a generated uuid2 id, a name, and two flags.
 * Nothing in this class ties it to any other entity.
 */
package com.briraria.app.xflow.qms.model.product;

import com.briraria.app.xflow.qms.model.PersistentObject;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 活动可调用的应用。
 */
@Entity
@Table(name = "wf_application")
public class WfApplication extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    private String name;

    /**
     * Both flags are primitive booleans, so they cannot express an unset value. A new instance
     * reads false for both until a setter is called.
     */
    private boolean compoundApplication;

    private boolean startApplication;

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

    public boolean isCompoundApplication() {
        return compoundApplication;
    }

    public void setCompoundApplication(boolean compoundApplication) {
        this.compoundApplication = compoundApplication;
    }

    public boolean isStartApplication() {
        return startApplication;
    }

    public void setStartApplication(boolean startApplication) {
        this.startApplication = startApplication;
    }
}
