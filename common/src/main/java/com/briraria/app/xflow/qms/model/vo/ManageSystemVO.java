/*
 * Plain serializable pair of id and name for one management system offered for selection. It is
 * not an entity and holds no logic.
 */
package com.briraria.app.xflow.qms.model.vo;

import java.io.Serializable;

/**
 * 可选的管理体系。
 */
public class ManageSystemVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String systemID;

    private String systemName;

    public String getSystemID() {
        return systemID;
    }

    public void setSystemID(String systemID) {
        this.systemID = systemID;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
