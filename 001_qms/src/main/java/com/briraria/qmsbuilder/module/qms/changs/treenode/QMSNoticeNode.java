/*
 * Notice branch node whose children are rebuilt from the back end on every getChildNodes call:
 * first one InformationDocumentPackageNode per root package from the common manager, then one
 * InformationDocumentNode per root document from the document manager. The last built list stays
 * in nodes and is exposed by getChNodes. testAttribute acts as the IActionFilter check for the
 * new-information-document action, with the same logic as the information folder node.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IActionFilter;

/***
 * QMS体系-〉工作须知
 */
public class QMSNoticeNode extends QMSItemNode implements IActionFilter {

    private CommonManager cmanager = (CommonManager) ObjectFactory.getObject("commonManager");
    private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

    private String image = "icons/2工作须知.gif";
    /**
     * Only read and written through its accessors; getChildNodes uses a local of the same name and
     * leaves this field unchanged.
     */
    private QmsPackage qmsPackage;                  //qms包
    private boolean actionEnableFlag = false;
    private List nodes;

    public boolean isActionEnableFlag() {
        return actionEnableFlag;
    }

    public void setActionEnableFlag(boolean actionEnableFlag) {
        this.actionEnableFlag = actionEnableFlag;
    }

    protected String getImage() {
        return image;
    }

    public String getName() {
        return "工作须知";
    }

    public Object[] getChildNodes() {
        // A fresh list on each call, so earlier child nodes are discarded, and getChNodes returns
        // null before the first call.
        nodes = new ArrayList();
        //QMSNoticeNode下的包是信息文件夹集合
        List<QmsPackage> packages = cmanager.getQmsPackagesOfRoot(4);
        for (int i = 0; i < packages.size(); i++) {
            QmsPackage qmsPackage = packages.get(i);
            InformationDocumentPackageNode node = new InformationDocumentPackageNode();
            // Each folder node needs its package set here, because its own getChildNodes reads the
            // package id.
            node.setQmsPackage(qmsPackage);
            node.setParent(this);
            nodes.add(node);
        }
        //QMSNoticeNode下的文档是信息文件集合
        List<Document> documents = qdmanager.getDocumentsOfRoot(3);
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            InformationDocumentNode node = new InformationDocumentNode(document);
            node.setParent(this);
            nodes.add(node);
        }
        return nodes.toArray();
    }

    public QmsPackage getQmsPackage() {
        return qmsPackage;
    }

    public void setQmsPackage(QmsPackage qmsPackage) {
        this.qmsPackage = qmsPackage;
    }

    /**
     * Only the NewInformationDocumentsAction name refreshes the flag; other names return the
     * previous value.
     */
    public boolean testAttribute(Object target, String name, String value) {
        if (name.equals("NewInformationDocumentsAction")) {
            actionEnableFlag = ChapterDefUtil.isHavaDocumentDef(3);
        }
        return actionEnableFlag;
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
