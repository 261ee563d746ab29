/*
 * Queries and maintains the folder tree for table templates. Top-level folders and loose templates
 * are those whose parent or folder is null. Name checks are scoped to one parent, and deletion
 * walks the subtree inside one transact block.
 */
package com.briraria.app.xfile.manager;

import java.util.List;

import com.briraria.app.xflow.qms.manager.BaseManager;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;

/**
 * 表格模板目录管理器。
 */
@SuppressWarnings("unchecked")
public class XFileTemplatePackageManager extends BaseManager {

    public List<XfileTemplatePackage> getRootXFileTemplatePackages() {
        return find("from XfileTemplatePackage where parent is null");
    }

    public List<String> getRootXFileTemplatePackageIds() {
        return find("select id from XfileTemplatePackage where parent is null");
    }

    /** 不在目录中的模板 */
    public List<XfileTemplate> getRootXFileTemplates() {
        return find("from XfileTemplate where xfilePackage is null");
    }

    /** 不在目录中的模板，用于计算编号 */
    public List<XfileTemplate> getXFileTemplatesSerial() {
        // Returns the same list as getRootXFileTemplates.
        return getRootXFileTemplates();
    }

    /** 同一上级目录（null 为顶层）下是否已有同名目录 */
    public boolean isExist(XfileTemplatePackage parent, String name) {
        // A null parent uses the is-null query, because comparing with = against a null parameter
        // matches no row.
        if (parent == null) {
            return !find("select id from XfileTemplatePackage where name = :n and parent is null", "n", name).isEmpty();
        }
        return !find("select id from XfileTemplatePackage where name = :n and parent.id = :p", "n", name, "p",
                parent.getId()).isEmpty();
    }

    public void saveXFileTemplatePackage(XfileTemplatePackage xfileTemplatePackage) {
        save(xfileTemplatePackage);
    }

    /** 删除目录及其下级目录 */
    public void deleteXFileTemplatePackage(XfileTemplatePackage xfileTemplatePackage) {
        // The folder is reloaded by id inside the transaction so its child collection can be
        // walked in the session.
        transact(() -> deleteTree(getSession().get(XfileTemplatePackage.class, xfileTemplatePackage.getId())));
    }

    private void deleteTree(XfileTemplatePackage xfileTemplatePackage) {
        // Children are deleted depth first, so each folder is removed only after everything below
        // it.
        for (XfileTemplatePackage child : xfileTemplatePackage.getXfileTemplatePackages()) {
            deleteTree(child);
        }
        getSession().delete(xfileTemplatePackage);
    }
}
