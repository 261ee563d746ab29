/*
 * Leaf tree node that wraps one Document, placed under the notice branch or an information folder,
 * and never has children.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;

/***
 * QMS体系-〉工作须知下的信息文件节点
 */
public class InformationDocumentNode extends BaseDocumentNode {
    /***
     * 构造方法
     * @param doc Document
     */
    public InformationDocumentNode(Document doc) {
        super(doc);
    }

    /***
     * 返回子节点
     * @return
     */
    public Object[] getChildNodes() {
        // Returns the inherited empty array whatever the document holds.
        return NO_CHILDREN;
    }

}
