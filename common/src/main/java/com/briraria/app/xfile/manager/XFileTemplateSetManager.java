/*
 * Saves and deletes template sets. Membership is written on each template's xfileTemplateSets
 * field rather than on the set. Saving assigns the set to every listed template and clears it from
 * stored members that were left out; deleting clears it from all stored members before removing
 * the set.
 */
package com.briraria.app.xfile.manager;

import java.util.ArrayList;
import java.util.List;

import com.briraria.app.xflow.qms.manager.BaseManager;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

/**
 * 表格集管理器。成员关系保存在模板一方（XfileTemplate.xfileTemplateSets）。
 */
@SuppressWarnings("unchecked")
public class XFileTemplateSetManager extends BaseManager {

    public List<XfileTemplateSet> getAllXFileTemplateSets() {
        return getAll(XfileTemplateSet.class);
    }

    public List<String> getAllXFileTemplateSetIds() {
        return find("select id from XfileTemplateSet");
    }

    public XfileTemplateSet getXFileTemplateSetByName(String name) {
        return (XfileTemplateSet) findFirst("from XfileTemplateSet where name = :n", "n", name);
    }

    /** 保存表格集及其成员，移出的模板不再属于表格集 */
    public void saveXFileTemplateSet(XfileTemplateSet set) {
        transact(() -> {
            // The set is saved first so a new set has an id before templates point at it and
            // before the stale-member query uses set.getId().
            getSession().saveOrUpdate(set);
            List<String> ids = new ArrayList<String>();
            for (XfileTemplate template : set.getXfileTemplates()) {
                template.setXfileTemplateSets(set);
                getSession().saveOrUpdate(template);
                ids.add(template.getId());
            }
            // Templates that pointed at this set but are missing from the new list lose their set;
            // for example, stored members {A, B, C} with a new list {A, C} leave B with none.
            for (Object old : find("from XfileTemplate where xfileTemplateSets.id = :s", "s", set.getId())) {
                if (!ids.contains(((XfileTemplate) old).getId())) {
                    ((XfileTemplate) old).setXfileTemplateSets(null);
                }
            }
        });
    }

    /** 删除表格集，其中的模板不再属于表格集 */
    public void deleteXFileTemplateSet(XfileTemplateSet set) {
        transact(() -> {
            // Reloaded from the session so getXfileTemplates reflects the stored members rather
            // than the caller's object.
            XfileTemplateSet stored = getSession().get(XfileTemplateSet.class, set.getId());
            for (XfileTemplate template : stored.getXfileTemplates()) {
                template.setXfileTemplateSets(null);
            }
            getSession().delete(stored);
        });
    }
}
