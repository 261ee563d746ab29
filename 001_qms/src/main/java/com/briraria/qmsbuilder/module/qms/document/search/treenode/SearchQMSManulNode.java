/*
 * Manual node for the search tree, shown as a leaf because it reports no children.
 */
package com.briraria.qmsbuilder.module.qms.document.search.treenode;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;

public class SearchQMSManulNode extends QMSManulNode {

    public SearchQMSManulNode(Document doc) {
        super(doc);
    }

    @Override
    public Object[] getChildNodes() {
        return NO_CHILDREN;
    }

}
