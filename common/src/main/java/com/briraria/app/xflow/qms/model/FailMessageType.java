/*
 * Serializable pair of strings, not an entity; the no-argument constructor leaves id and type null
 * and the other sets both. Equality is object identity, so code compares id values, not instances.
 */
package com.briraria.app.xflow.qms.model;

import java.io.Serializable;

/**
 * 错误信息的类别（不保存）。
 */
public class FailMessageType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FailMessageType() {
    }

    public FailMessageType(String id, String type) {
        this.id = id;
        this.type = type;
    }
}
