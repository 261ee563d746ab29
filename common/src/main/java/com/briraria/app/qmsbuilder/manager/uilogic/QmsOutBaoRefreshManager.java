/*
 * Singleton that saves an external-organization element under a parent and package, then tells
 * listeners through boAdded.
 */
package com.briraria.app.qmsbuilder.manager.uilogic;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;

/**
 * 外部组织包下新建外部组织的UI逻辑
 */
public class QmsOutBaoRefreshManager extends UILogicManager {

    private static final QmsOutBaoRefreshManager instance = new QmsOutBaoRefreshManager();

    /**
     * The bean is looked up once, when the singleton is created, so ObjectFactory must be ready
     * before the first getInstance.
     */
    private QMSElementManager manager = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");

    private Object defaultSelect = null;

    private QmsOutBaoRefreshManager() {
    }

    public static QmsOutBaoRefreshManager getInstance() {
        return instance;
    }

    /**
     * 把要素保存到 parent 下、放进包 qmsPackage（为 null 时不在任何包中），然后刷新选中节点
     */
    public void saveInOther(QmsElement qmsElement, QmsElement parent, QmsPackage qmsPackage) {
        qmsElement.setParent(parent);
        // Only the package id is stored on the element; a null package leaves the id null.
        qmsElement.setQmspackageId(qmsPackage == null ? null : qmsPackage.getId());
        manager.saveQmsElement(qmsElement);
        added(qmsElement);
    }

    public void setDefaultSelect(Object defaultSelect) {
        this.defaultSelect = defaultSelect;
    }
}
