/*
 * Plain serializable holder, not a JPA entity, that pairs a name and message text with a
 * FailMessageType. It has no id, and since equals is not overridden, equality is object identity.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

/**
 * 流程检查的一条错误信息（不保存）。
 */
public class FailMessageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private String content;

    private FailMessageType failType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public FailMessageType getFailType() {
        return failType;
    }

    public void setFailType(FailMessageType failType) {
        this.failType = failType;
    }
}
