/*
 * Folder node for procedure documents. getChildNodes appends one WfProcedureDocumentNode per
 * document in this folder's package to the sub-folder list from getChildPackage and records those
 * document nodes in docNodes. Unlike the information folder node, getDocNodes builds the list on
 * demand if it has never been built.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

import java.util.ArrayList;
import java.util.List;

public class WfProcedureDocumentPackageNode extends AbstractPackageNode {

    private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
    private List<BaseDocumentNode> docNodes = null;     //文档对应的nodes

    public Object[] getChildNodes() {
        List nodes = getChildPackage();    //子包
        docNodes = new ArrayList<BaseDocumentNode>();
        // getQmsPackage must already hold a package, as set by the parent that created this node.
        List<Document> documents = qdmanager.getDocumentsOfQmsPackage(getQmsPackage().getId(), 1);
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            WfProcedureDocumentNode node = new WfProcedureDocumentNode(document);
            node.setDocument(document);
            node.setParent(this);
            nodes.add(node);
            docNodes.add(node);
        }
        return nodes.toArray();
    }

    /**
     * @return Returns the docNodes.
     */
    public List<BaseDocumentNode> getDocNodes() {
        // A null list triggers a full getChildNodes, which queries the manager and discards the
        // returned array, keeping only the rebuilt docNodes.
        if (docNodes == null) {
            this.getChildNodes();
        }
        return docNodes;
    }

    /**
     * @param docNodes The docNodes to set.
     */
    public void setDocNodes(List<BaseDocumentNode> docNodes) {
        this.docNodes = docNodes;
    }

    protected AbstractPackageNode createNode() {
        return new WfProcedureDocumentPackageNode();

    }

    public Object getModel() {
        return null;
    }

    public void setModel(Object model) {

    }

}
