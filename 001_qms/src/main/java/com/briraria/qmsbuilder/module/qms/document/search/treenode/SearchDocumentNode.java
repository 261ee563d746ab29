/*
 * Document node for the search tree that reports no children, so each document shows as a leaf.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;

public class SearchDocumentNode extends InformationDocumentNode {
    
    public SearchDocumentNode(Document doc) {
        super(doc);
    }
    
    @Override
    public Object[] getChildNodes() {
        return NO_CHILDREN;
    }

}
