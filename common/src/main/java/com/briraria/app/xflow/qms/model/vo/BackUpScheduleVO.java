/*
 * Carries the settings of a scheduled backup between layers and is not persisted. The numeric
 * settings are Integer objects, so null means a value was not given, and callers must check for
 * null before unboxing.
 */
package com.briraria.app.xflow.qms.model.vo;

import java.io.Serializable;

/**
 * 定时备份的设置。
 */
public class BackUpScheduleVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String backUpContentId;

    private String startTime;

    /**
     * Units for internal and autoDeleteTime are not fixed here. startTime is a string whose format
     * is up to its reader.
     */
    private Integer internal;

    private Integer autoDeleteTime;

    private String filePath;

    public String getBackUpContentId() {
        return backUpContentId;
    }

    public void setBackUpContentId(String backUpContentId) {
        this.backUpContentId = backUpContentId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getInternal() {
        return internal;
    }

    public void setInternal(Integer internal) {
        this.internal = internal;
    }

    public Integer getAutoDeleteTime() {
        return autoDeleteTime;
    }

    public void setAutoDeleteTime(Integer autoDeleteTime) {
        this.autoDeleteTime = autoDeleteTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
