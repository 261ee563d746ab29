package com.briraria.app.qmsbuilder.manager.listener;

/**
 * 协同树修改监听器
 */
public interface QmsProcedureModifyListener extends BOModifyListener {

    /**
     * 刷新节点
     */
    public void refresh(Object obj);

    /**
     * 刷新选中节点的父节点
     */
    public void refreshParent(Object obj);

    /**
     * 选中节点，为 null 时重新选中当前节点
     */
    public void setSelection(Object obj);
}
