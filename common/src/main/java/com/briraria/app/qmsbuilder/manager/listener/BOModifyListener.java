/*
 * Callback contract that UILogicManager fires after it adds, modifies or removes a business
 * object.
 */
package com.briraria.app.qmsbuilder.manager.listener;

/**
 * 业务对象修改监听器：UI逻辑管理器在对象新建、修改、删除后通知导航树
 */
public interface BOModifyListener {

    public void boAdded(Object bo);

    public void boModified(Object bo);

    public void boRemoved(Object bo);
}
