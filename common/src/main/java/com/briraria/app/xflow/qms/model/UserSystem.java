/*
 * Records which management-system type each user has chosen, one row per user, keyed by the user
 * id the caller assigns. Unlike the other entities here, it does not extend PersistentObject.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户选择的管理体系，每个用户一条。
 */
@Entity
@Table(name = "user_system")
public class UserSystem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    private String userID;

    private String typeID;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }
}
