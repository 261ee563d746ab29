/*
 * Holds one document definition plus its top tree nodes keyed by a Boolean flag, for a dialog to
 * read back through plain getters and putters.
 */
package com.briraria.qmsbuilder.module.qms.docdef;

import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefTopNode;

import java.util.HashMap;
import java.util.Map;

public class DocumentDefDialogResource {

    private DocumentDef docDef = null;
    /**
     * HashMap allows a null key, so this holds at most three top nodes: true, false and null;
     * putTopNode returns the node it replaced.
     */
    private Map<Boolean, DocumentDefTopNode> nodes = new HashMap<Boolean, DocumentDefTopNode>();

    public DocumentDef getDocDef() {
        return docDef;
    }

    public void setDocDef(DocumentDef docDef) {
        this.docDef = docDef;
    }

    public DocumentDefTopNode getTopNode(Boolean key) {
        return nodes.get(key);
    }

    public DocumentDefTopNode putTopNode(Boolean key, DocumentDefTopNode value) {
        return nodes.put(key, value);
    }

}
