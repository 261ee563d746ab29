/*
 * Supplies IWorkbenchAdapter objects for the tree nodes. getAdapter picks an adapter from the
 * runtime class of the node, and getAdapterList advertises IWorkbenchAdapter as the only adapter
 * type offered. The Activator registers this factory with the platform adapter manager for the syn
 * root and item node classes.
 */
package com.briraria.qmsbuilder.module.syn;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.QMSBuilderNode;
import com.briraria.qms.common.treenode.adapter.QMSBuilderItemNodeAdapter;
import com.briraria.qms.common.treenode.adapter.QMSBuilderRootNodeAdapter;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynRootNode;
import com.briraria.qmsbuilder.module.syn.treenode.adapter.SynItemNodeAdapter;
import com.briraria.qmsbuilder.module.syn.treenode.adapter.SynRootNodeAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class SynAdapterFactory implements IAdapterFactory {

    /**
     * The syn node checks come before the general QMSBuilder checks, so an object matching both
     * gets the syn adapter. adapterType is not consulted, each call builds a new adapter, and an
     * unmatched object yields null.
     */
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        if (adaptableObject instanceof SynRootNode)
            return new SynRootNodeAdapter();
        if (adaptableObject instanceof SynItemNode)
            return new SynItemNodeAdapter();
        if (adaptableObject instanceof QMSBuilderNode)
            return new QMSBuilderRootNodeAdapter();
        if (adaptableObject instanceof QMSBuilderItemNode)
            return new QMSBuilderItemNodeAdapter();
        return null;
    }

    public Class[] getAdapterList() {
        return new Class[] { IWorkbenchAdapter.class };
    }

}
