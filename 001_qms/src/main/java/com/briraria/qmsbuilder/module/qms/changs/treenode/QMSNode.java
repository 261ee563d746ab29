/*
 * Top node of the quality system tree. On first expansion it builds and caches its three children,
 * the manual, procedure and notice nodes, in that order, and keeps a reference to each so callers
 * can reach it through its getter. The procedure node is also registered with RefreshManager as it
 * is created. The getters return null until getChildNodes has run once.
 */
package com.briraria.qmsbuilder.module.qms.changs.treenode;

import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.ArrayList;
import java.util.List;

/***
 * 体系，顶层的树节点
 */
public class QMSNode extends QMSItemNode {
    private String image = "icons/002质量管理体系QMSSmall.gif";
    /**
     * Cached child array; null means not built yet, and once built the same array is returned on
     * every later call.
     */
    private QMSBuilderItemNode[] childs;
    private QMSManulNode manulNode;
    private QMSProcedureNode procedureNode;
    private QMSNoticeNode noticeNode;

    public QMSNode(String name) {
        super.setName(name);
    }

    public String getImage() {
        return image;
    }

    /***
     * 树节点的子节点
     */
    public Object[] getChildNodes() {
        if (childs == null) {
            List<QMSBuilderItemNode> list = new ArrayList<QMSBuilderItemNode>();
            // Null document: QMSManulNode loads its document itself when first expanded.
            manulNode = new QMSManulNode(null);
            list.add(manulNode);                                //手册
            procedureNode = getQMSProcedureNode();
            list.add(procedureNode);                            //程序文件(wf)
            noticeNode = new QMSNoticeNode();
            list.add(noticeNode);                              //工作须知
            childs = new QMSBuilderItemNode[list.size()];
            childs = (QMSBuilderItemNode[]) list.toArray(childs);
        }
        return childs;
    }

    /***
     * 创建程序文件节点并登记到RefreshManager
     * @return
     */
    private QMSProcedureNode getQMSProcedureNode() {
        QMSProcedureNode procedureNode = new QMSProcedureNode();
        // Registers this instance, so RefreshManager holds the same object the tree shows.
        RefreshManager.getInstance().setQmsTreeNode(procedureNode);             //保存节点
        return procedureNode;
    }

    public String getName() {
        return "质量管理体系";
    }

    public Object getModel() {
        return null;
    }

    public void setModel(Object model) {

    }

    public QMSManulNode getManulNode() {
        return manulNode;
    }

    /**
     * @return Returns the noticeNode.
     */
    public QMSNoticeNode getNoticeNode() {
        return noticeNode;
    }

    /**
     * @return Returns the procedureNode.
     */
    public QMSProcedureNode getProcedureNode() {
        return procedureNode;
    }

}
