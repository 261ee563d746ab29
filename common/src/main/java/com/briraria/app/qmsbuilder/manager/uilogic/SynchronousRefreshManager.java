/*
 * Singleton map from a tree key to that tree's synchronous refresh listener, filled through
 * putListener.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import java.util.HashMap;
import java.util.Map;

import com.briraria.qms.common.treenode.synrefresh.AbstractSynRefreshListener;

/**
 * 各导航树的同步刷新监听器，按树登记（0 体系树，1 协同树）
 */
public class SynchronousRefreshManager {

    private static final SynchronousRefreshManager instance = new SynchronousRefreshManager();

    private Map<Integer, AbstractSynRefreshListener> listeners = new HashMap<Integer, AbstractSynRefreshListener>();

    private SynchronousRefreshManager() {
    }

    public static SynchronousRefreshManager getInstance() {
        return instance;
    }

    public void putListener(int key, AbstractSynRefreshListener listener) {
        // The key is boxed to Integer; registering again under the same key replaces the earlier
        // listener.
        listeners.put(key, listener);
    }
}
