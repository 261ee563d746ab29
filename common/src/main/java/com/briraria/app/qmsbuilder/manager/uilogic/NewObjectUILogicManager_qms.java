/*
 * Singleton relay for the document tree. add, remove and update forward to the inherited notify
 * methods, and refresh calls refresh on each listener in registration order.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import com.briraria.app.qmsbuilder.manager.listener.QmsDocumentModifyListener;

/**
 * 体系文件树的UI逻辑：新建、修改、删除、刷新节点
 */
public class NewObjectUILogicManager_qms extends UILogicManager {

    private static final NewObjectUILogicManager_qms instance = new NewObjectUILogicManager_qms();

    private NewObjectUILogicManager_qms() {
    }

    public static NewObjectUILogicManager_qms getInstance() {
        return instance;
    }

    public void add(Object bo) {
        added(bo);
    }

    public void remove(Object bo) {
        removed(bo);
    }

    public void update(Object bo) {
        updated(bo);
    }

    public void refresh(Object obj) {
        // Every listener registered here must implement QmsDocumentModifyListener, or this cast
        // throws ClassCastException.
        for (int i = 0; i < listeners.size(); i++) {
            ((QmsDocumentModifyListener) listeners.get(i)).refresh(obj);
        }
    }
}
