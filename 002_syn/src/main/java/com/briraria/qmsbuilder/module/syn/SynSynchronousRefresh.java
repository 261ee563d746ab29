/*
 * Holds one lazily created refresh listener: getInstance builds it on the first call and returns
 * that same object afterwards, and the private constructor blocks any other instance.
 */
package com.briraria.qmsbuilder.module.syn;

import com.briraria.qms.common.treenode.synrefresh.AbstractSynRefreshListener;

public class SynSynchronousRefresh extends AbstractSynRefreshListener {

    private static SynSynchronousRefresh instance = null;

    private SynSynchronousRefresh() {
        super();
    }

    public static SynSynchronousRefresh getInstance() {
        if (instance == null) {
            instance = new SynSynchronousRefresh();
        }
        return instance;
    }
}
