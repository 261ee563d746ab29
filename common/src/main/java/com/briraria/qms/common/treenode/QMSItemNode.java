package com.briraria.qms.common.treenode;

/**
 * 质量管理体系树中的节点
 */
public abstract class QMSItemNode extends QMSBuilderItemNode {

}
