/*
 * Document-tree listener; NewObjectUILogicManager_qms casts each registered listener to this type
 * to call refresh.
 */
package com.briraria.app.qmsbuilder.manager.listener;

/**
 * 体系文件修改监听器
 */
public interface QmsDocumentModifyListener extends BOModifyListener {

    public void refreshDocument(Object obj);

    /**
     * 刷新节点
     */
    public void refresh(Object obj);
}
