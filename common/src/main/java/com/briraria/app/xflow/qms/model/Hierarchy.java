package com.briraria.app.xflow.qms.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件层次（只在界面中使用，不保存）。
 */
public class Hierarchy implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Set<Hierarchy> hierarchies = new HashSet<Hierarchy>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Set<Hierarchy> getHierarchies() {
        return hierarchies;
    }

    public void setHierarchies(Set<Hierarchy> hierarchies) {
        this.hierarchies = hierarchies;
    }
}
