/*
 * Persists one work-log entry in qms_note and ties it to the logged object only through the linkId
 * and objectName pair, not a foreign key, so the database does not check that the object exists.
 * The date and the time are kept as two separate strings whose format is up to the caller.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 工作日志，按 linkId 与 objectName（类的简单名）挂在对象上。
 */
@Entity
@Table(name = "qms_note")
public class WorkLog extends PersistentObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike WfTransition, this id stays null until Hibernate assigns a uuid2 value on persist.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;

    /**
     * Identifies the logged object only together with objectName, since the same id value could
     * belong to objects of different classes.
     */
    private String linkId;

    private String objectName;

    private String actionDescription;

    private String userName;

    private String logDate;

    private String logTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public void setActionDescription(String actionDescription) {
        this.actionDescription = actionDescription;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }
}
