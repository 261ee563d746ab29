/*
 * Carries one restore request between layers: the user, the backup content to restore, and a file
 * path. It is not persisted and does no checking, so any field may be null.
 */
package com.briraria.app.xflow.qms.model.vo;

import java.io.Serializable;

/**
 * 恢复设置。
 */
public class RestoreSetVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;

    private String backUpContentId;

    private String filePath;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBackUpContentId() {
        return backUpContentId;
    }

    public void setBackUpContentId(String backUpContentId) {
        this.backUpContentId = backUpContentId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
