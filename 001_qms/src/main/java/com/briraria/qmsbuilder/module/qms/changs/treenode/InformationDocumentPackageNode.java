/*
 * Folder node for information documents. Each call to getChildNodes starts from the sub-folder
 * list returned by getChildPackage, appends one InformationDocumentNode per document the document
 * manager returns for this folder's package, and records those document nodes in docNodes.
 * getQmsPackage must return a package before children are requested. testAttribute serves as the
 * IActionFilter check that decides whether the new-information-document action is enabled.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.qmspackage.AbstractPackageNode;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IActionFilter;

/***
 * QMS体系-〉工作须知-〉<信息文件夹>，可以支持多级子夹和信息文件
 */
public class InformationDocumentPackageNode extends AbstractPackageNode implements IActionFilter {
    private QMSDocumentManager qdmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
    private List<BaseDocumentNode> docNodes = null;     //文档对应的nodes
    private boolean actionEnableFlag = false;           //用于设置事件启用，true启用，false 禁用

    public boolean isActionEnableFlag() {
        return actionEnableFlag;
    }

    public void setActionEnableFlag(boolean actionEnableFlag) {
        this.actionEnableFlag = actionEnableFlag;
    }

    /***
     * 获取子节点
     */
    public Object[] getChildNodes() {
        List nodes = getChildPackage();
        // Replaced on every call, so docNodes only holds the nodes built by the latest call and
        // earlier ones are dropped.
        docNodes = new ArrayList<BaseDocumentNode>();
        List<Document> documents = qdmanager.getDocumentsOfQmsPackage(getQmsPackage().getId(), 1);
        for (int i = 0; i < documents.size(); i++) {
            Document document = (Document) documents.get(i);
            InformationDocumentNode node = new InformationDocumentNode(document);
            node.setParent(this);
            nodes.add(node);
            docNodes.add(node);
        }
        return nodes.toArray();
    }

    /**
     * Only the NewInformationDocumentsAction attribute recomputes the flag from ChapterDefUtil;
     * any other name returns the value stored last, and target and value are not read.
     */
    public boolean testAttribute(Object target, String name, String value) {
        if (name.equals("NewInformationDocumentsAction")) {
            actionEnableFlag = ChapterDefUtil.isHavaDocumentDef(3);
        }
        return actionEnableFlag;
    }

    /***
     * 返回包中的文档nodes
     * @return
     */
    public List<BaseDocumentNode> getDocNodes() {
        // Null until getChildNodes has run once.
        return docNodes;
    }

    public void setDocNodes(List<BaseDocumentNode> docNodes) {
        this.docNodes = docNodes;
    }

    /***
     * 创建一个自身对应的节点对象
     * @return
     */
    protected AbstractPackageNode createNode() {
        // Returns a new node of this type with no package or parent set.
        return new InformationDocumentPackageNode();

    }

    public Object getModel() {
        return null;
    }

    public void setModel(Object model) {

    }
}
