/*
 * Procedure branch node. Each getChildNodes call rebuilds its children: folder nodes first, one
 * WfProcedureDocumentPackageNode per root package from the common manager, then one
 * WfProcedureDocumentNode per root document from the document manager. The built list is kept in
 * nodes for getChNodes. QMSNode creates one instance and registers it with RefreshManager.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * QMS体系-〉程序文件，此节点管理流程程序文件夹
 */
public class QMSProcedureNode extends QMSItemNode {
    private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");
    private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

    private String image = "icons/程序文件.gif";

    private List nodes;

    protected String getImage() {
        return image;
    }

    public String getName() {
        return "程序文件";
    }

    public Object[] getChildNodes() {
        // Replaced on every call, so getChNodes returns null until the first expansion and
        // afterwards only the latest nodes.
        nodes = new ArrayList();
        //QMSProcedureNode下的包是流程文件夹集合
        List<QmsPackage> packages = cmanager
                .getQmsPackagesOfRoot(3);
        for (int i = 0; i < packages.size(); i++) {
            QmsPackage qmsPackage = packages.get(i);
            WfProcedureDocumentPackageNode node = new WfProcedureDocumentPackageNode();
            // The package must be set before the folder node is expanded, since its getChildNodes
            // reads the package id.
            node.setQmsPackage(qmsPackage);
            node.setParent(this);
            nodes.add(node);
        }
        //QMSProcedureNode下的文档是流程程序文件集合
        List<Document> documents = qdmanager.getDocumentsOfRoot(2, true);
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            WfProcedureDocumentNode node = new WfProcedureDocumentNode(document);
            node.setParent(this);
            nodes.add(node);
        }
        return nodes.toArray();
    }

    public Object getModel() {
        return null;
    }

    public void setModel(Object model) {
    }

    public List getChNodes() {
        return nodes;
    }

}
