/*
 * Singleton relay for the collaboration tree. add, remove and update go to the inherited notify
 * methods, while refresh and setSelection call the same-named method on each listener in
 * registration order.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener;

/**
 * 协同树的UI逻辑：新建、修改、删除、刷新、选中节点
 */
public class NewObjectUILogicManager_syn extends UILogicManager {

    private static final NewObjectUILogicManager_syn instance = new NewObjectUILogicManager_syn();

    private NewObjectUILogicManager_syn() {
    }

    public static NewObjectUILogicManager_syn getInstance() {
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
        // Listeners must implement QmsProcedureModifyListener; any other registered type makes
        // this cast throw ClassCastException.
        for (int i = 0; i < listeners.size(); i++) {
            ((QmsProcedureModifyListener) listeners.get(i)).refresh(obj);
        }
    }

    public void setSelection(Object obj) {
        // obj is handed to the listeners unchanged, including null.
        for (int i = 0; i < listeners.size(); i++) {
            ((QmsProcedureModifyListener) listeners.get(i)).setSelection(obj);
        }
    }
}
