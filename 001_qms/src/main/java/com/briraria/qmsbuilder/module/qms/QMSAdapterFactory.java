/*
 * Supplies Eclipse workbench adapters for the node types of the navigation tree, so that workbench
 * label and content providers can get labels and children from them. The only adapter type it
 * declares is IWorkbenchAdapter.
 */
package com.briraria.qmsbuilder.module.qms;

import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.QMSBuilderNode;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qms.common.treenode.adapter.QMSBuilderItemNodeAdapter;
import com.briraria.qms.common.treenode.adapter.QMSBuilderRootNodeAdapter;
import com.briraria.qmsbuilder.module.qms.treenode.QMSRootNode;
import com.briraria.qmsbuilder.module.qms.treenode.adapter.QMSItemNodeAdapter;
import com.briraria.qmsbuilder.module.qms.treenode.adapter.QMSRootNodeAdapter;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class QMSAdapterFactory implements IAdapterFactory{
	
    /**
     * Picks the adapter by the runtime class of the object alone, without checking adapterType.
     * The first matching instanceof check wins, a new adapter is made on each call, and any other
     * object gets null.
     */
    public Object getAdapter(Object adaptableObject, Class adapterType)
    {
    	if(adaptableObject instanceof QMSRootNode) return new QMSRootNodeAdapter();
		if(adaptableObject instanceof QMSItemNode) return new QMSItemNodeAdapter();
		
		if(adaptableObject instanceof QMSBuilderNode) return new QMSBuilderRootNodeAdapter();
		if(adaptableObject instanceof QMSBuilderItemNode) return new QMSBuilderItemNodeAdapter();
		 
		return null;
    }

    public Class[] getAdapterList()
    {
        return (new Class[] {
            IWorkbenchAdapter.class
        });
    }
}
