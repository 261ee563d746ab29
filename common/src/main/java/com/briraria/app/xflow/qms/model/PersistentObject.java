package com.briraria.app.xflow.qms.model;

/**
 * Stored objects are equal when they are of the same class and have the same id: each manager call
 * loads into a new session, so two loads of one row are two instances. An object that has no id yet
 * (not saved; actors, activities and transitions get theirs when made) equals only itself. The hash
 * is the class's alone, so it stays the same when saving gives the object its id while it sits in a
 * hash set.
 */
public abstract class PersistentObject {

    public abstract String getId();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass() || getId() == null) {
            return false;
        }
        return getId().equals(((PersistentObject) obj).getId());
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode();
    }
}
