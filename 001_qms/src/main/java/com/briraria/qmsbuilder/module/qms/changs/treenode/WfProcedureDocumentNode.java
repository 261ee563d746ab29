/*
 * Leaf tree node that wraps one procedure Document and never has children.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/***
 * 流程程序文档节点
 */
public class WfProcedureDocumentNode extends BaseDocumentNode {

    /***
     * 构造方法
     * @param doc Document
     */
    public WfProcedureDocumentNode(Document doc) {
        super(doc);
    }

    /***
     * 返回子节点
     * @return
     */
    public Object[] getChildNodes() {
        // Always returns the inherited empty array, whatever the document.
        return NO_CHILDREN;
    }

}
