/*
 * Holds tree state for the organization tree in one shared instance. UI code sets topNode,
 * formerNode, defaultSelect, the current level element and the newOrg flag, and reads them back
 * later. saveInOther and saveupanddown persist elements through the qmsElementManager bean.
 * saveInOther then has each listener refresh topNode, so topNode should be set before saving.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import com.briraria.app.qmsbuilder.manager.listener.QmsProcedureModifyListener;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;

/**
 * 本组织机构树的UI逻辑：记住要刷新的顶层节点、层次树中的当前要素和默认选中节点，保存要素后刷新树
 */
public class QmsRefreshManager extends UILogicManager {

    private static final QmsRefreshManager instance = new QmsRefreshManager();

    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

    private Object topNode = null;

    private Object formerNode = null;

    private Object defaultSelect = null;

    private QmsElement currentLevelQmsElement = null;

    private boolean newOrg = false;

    /**
     * The constructor is protected so QmsOutRefreshManager can build its own instance with
     * separate state.
     */
    protected QmsRefreshManager() {
    }

    public static QmsRefreshManager getInstance() {
        return instance;
    }

    /**
     * 把要素保存到 parent 下，然后刷新顶层节点
     */
    public void saveInOther(QmsElement qmsElement, QmsElement parent) {
        qmsElement.setParent(parent);
        manager.saveQmsElement(qmsElement);
        // This refreshes the remembered topNode, not the parent that was passed in.
        refreshTreeNode();
    }

    /**
     * 保存交换了顺序的两个要素
     */
    public void saveupanddown(QmsElement qmsElement, QmsElement other) {
        // Each element is saved in turn with no ordering change made here, so both must already
        // carry their swapped positions.
        manager.saveQmsElement(qmsElement);
        manager.saveQmsElement(other);
    }

    /**
     * 刷新顶层节点
     */
    public void refreshTreeNode() {
        // Each registered listener must be a QmsProcedureModifyListener; a null topNode is passed
        // on as it is.
        for (int i = 0; i < listeners.size(); i++) {
            ((QmsProcedureModifyListener) listeners.get(i)).refresh(topNode);
        }
    }

    public Object getTopNode() {
        return topNode;
    }

    public void setTopNode(Object topNode) {
        this.topNode = topNode;
    }

    public Object getFormerNode() {
        return formerNode;
    }

    public void setFormerNode(Object formerNode) {
        this.formerNode = formerNode;
    }

    public Object getDefaultSelect() {
        return defaultSelect;
    }

    public void setDefaultSelect(Object defaultSelect) {
        this.defaultSelect = defaultSelect;
    }

    public QmsElement getCurrentLevelQmsElement() {
        return currentLevelQmsElement;
    }

    /**
     * The setter's name differs from the getter's; it sets the element that
     * getCurrentLevelQmsElement returns.
     */
    public void setCurrentLevelChapterDef(QmsElement qmsElement) {
        this.currentLevelQmsElement = qmsElement;
    }

    public boolean isNewOrg() {
        return newOrg;
    }

    public void setNewOrg(boolean newOrg) {
        this.newOrg = newOrg;
    }
}
