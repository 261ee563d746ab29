/*
 * Singleton that stores one node from each tree and lets callers refresh any node through every
 * registered RefreshTreeListener.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import com.briraria.app.qmsbuilder.manager.listener.RefreshTreeListener;

/**
 * 记住体系树的程序节点和协同树的工作程序节点，一棵树里的改动可据此刷新另一棵树
 */
public class RefreshManager extends UILogicManager {

    private static final RefreshManager instance = new RefreshManager();

    private Object qmsTreeNode;

    private Object synTreeNode;

    private RefreshManager() {
    }

    public static RefreshManager getInstance() {
        return instance;
    }

    /**
     * Each listener must be a RefreshTreeListener. The node setters below only remember nodes and
     * start no refresh.
     */
    public void refreshTreeNode(Object obj) {
        for (int i = 0; i < listeners.size(); i++) {
            ((RefreshTreeListener) listeners.get(i)).refreshTreeNode(obj);
        }
    }

    public Object getQmsTreeNode() {
        return qmsTreeNode;
    }

    public void setQmsTreeNode(Object qmsTreeNode) {
        this.qmsTreeNode = qmsTreeNode;
    }

    public Object getSynTreeNode() {
        return synTreeNode;
    }

    public void setSynTreeNode(Object synTreeNode) {
        this.synTreeNode = synTreeNode;
    }
}
