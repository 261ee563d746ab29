/*
 * RefreshManager casts each registered listener to this type so it can call refreshTreeNode.
 */
package com.briraria.app.qmsbuilder.manager.listener;

/**
 * 刷新树节点的监听器
 */
public interface RefreshTreeListener extends BOModifyListener {

    public void refreshTreeNode(Object obj);
}
