/*
 * Leaf node for the quality manual whose label depends on the logged-in system type and whose
 * Document is loaded lazily.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/***
 * 质量体系-〉质量手册
 */
public class QMSManulNode extends BaseDocumentNode {
    private String image = "icons/076安全管理手册SMManual.gif";
    private QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

    protected String getImage() {
        return image;
    }

    public QMSManulNode(Document doc) {
        super(doc);
    }

    public String getName() {
        // A null or empty system type gives the fixed manual label; otherwise the type's first two
        // characters prefix the manual suffix.
        if ("".equals(LoginManager.getSystemType()) || (LoginManager.getSystemType() == null)) {
            return "质量手册";
        } else {
            return LoginManager.getSystemType().substring(0, 2) + "手册";
        }
    }

    /***
     * 获取子节点
     */
    public Object[] getChildNodes() {
        // QMSNode builds this node with a null document, so the first child request loads it from
        // the manager; the children are always empty.
        if (this.getDocument() == null) {
            this.setDocument(manager.getDocumentOfQMS());
        }
        return NO_CHILDREN;
    }
}
