/*
 * Base class for the tree UI managers. It holds listeners in registration order and gives
 * subclasses added, removed and updated, each of which calls the matching BOModifyListener method
 * on every listener in that order.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import java.util.ArrayList;
import java.util.List;

import com.briraria.app.qmsbuilder.manager.listener.BOModifyListener;

/**
 * UI逻辑管理器：对象经它新建、修改、删除后，通知登记的监听器（导航树）
 */
public abstract class UILogicManager {

    /**
     * Plain list: a listener added twice is notified twice, and removeBOModifyListener drops only
     * one occurrence.
     */
    protected List<BOModifyListener> listeners = new ArrayList<BOModifyListener>();

    public void addBOModifyListener(BOModifyListener listener) {
        listeners.add(listener);
    }

    public void removeBOModifyListener(BOModifyListener listener) {
        listeners.remove(listener);
    }

    protected void added(Object bo) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).boAdded(bo);
        }
    }

    protected void removed(Object bo) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).boRemoved(bo);
        }
    }

    protected void updated(Object bo) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).boModified(bo);
        }
    }
}
