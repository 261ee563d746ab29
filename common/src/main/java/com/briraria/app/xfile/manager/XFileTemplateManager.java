/*
 * Queries and updates table templates and their rules through BaseManager's HQL helpers. A
 * template's own rules hang off its relations, while rules between templates hang off the
 * relations of the set it belongs to, reached through xfileTemplateSets. Deleting rules first
 * detaches each one from every template or set that lists it, then deletes it, all inside one
 * transact block.
 */
package com.briraria.app.xfile.manager;

import java.util.Collections;
import java.util.List;

import com.briraria.app.xflow.qms.manager.BaseManager;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateRule;
import com.briraria.xfile.model.XfileTemplateSet;

/**
 * 表格模板管理器。模板自身的字段规则在模板的 relations 中，模板之间的规则在其表格集的 relations 中。
 */
@SuppressWarnings("unchecked")
public class XFileTemplateManager extends BaseManager {

    public List<XfileTemplate> getAllXFileTemplates() {
        return getAll(XfileTemplate.class);
    }

    public List<String> getAllXFileTemplateIds() {
        return find("select id from XfileTemplate");
    }

    public XfileTemplate getXFileTemplateByName(String name) {
        return (XfileTemplate) findFirst("from XfileTemplate where name = :n", "n", name);
    }

    public XfileTemplate getXFileTemplateBySerial(String no1) {
        return (XfileTemplate) findFirst("from XfileTemplate where no1 = :n", "n", no1);
    }

    /** 模板所在的表格集 */
    public XfileTemplateSet getXFileTemplateSet(String templateId) {
        // xfileTemplateSets is a single reference despite its plural name: the query selects it
        // directly and the result is cast to one XfileTemplateSet.
        return (XfileTemplateSet) findFirst("select t.xfileTemplateSets from XfileTemplate t where t.id = :t", "t",
                templateId);
    }

    /** 模板自身的字段规则 */
    public List<XfileTemplateRule> getTemplateRule(String templateId) {
        return find("select r from XfileTemplate t join t.relations r where t.id = :t", "t", templateId);
    }

    /** 模板所在表格集中模板之间的规则 */
    public List<XfileTemplateRule> getXfileTemplateSetRule(String templateId) {
        // This joins from the template to its set and then to the set's relations, so a template
        // outside any set yields an empty list.
        return find("select r from XfileTemplate t join t.xfileTemplateSets s join s.relations r where t.id = :t",
                "t", templateId);
    }

    /** 表格集中是否有规则涉及该模板 */
    public boolean isHaveRelationWithOtherTemplate(XfileTemplate template) {
        for (XfileTemplateRule rule : getXfileTemplateSetRule(template.getId())) {
            String infopathId = template.getInfopathId();
            // A rule involves the template when its field or expression text contains the
            // template's infopathId as a substring. A template without an infopathId never
            // matches, and each rule in the set needs a non-null field and expression.
            if (infopathId != null && (rule.getField().contains(infopathId) || rule.getExpression().contains(infopathId))) {
                return true;
            }
        }
        return false;
    }

    public boolean isTemplateUsedByActivaty(String templateId) {
        // Returns true when at least one QmsActivity refers to the template id.
        return !find("select id from QmsActivity where template = :t", "t", templateId).isEmpty();
    }

    public List<WfProcedure> getTemplateUsedByWfProcedure(String templateId) {
        // distinct drops repeats when several activities of one procedure use the template.
        return find("select distinct a.actor.procedure from QmsActivity a where a.template = :t", "t", templateId);
    }

    /** 保存模板及其工作日志 */
    public void saveXFileTemplate(XfileTemplate template) {
        transact(() -> {
            // Saving the template first gives a new template its id, which saveWorkLogs then
            // receives.
            getSession().saveOrUpdate(template);
            saveWorkLogs("XfileTemplate", template.getId(), template.getWorkLogs());
        });
    }

    public void deleteXFileTemplate(XfileTemplate template) {
        delete(template);
    }

    public void deleteXfileTemplateRule(XfileTemplateRule rule) {
        // The single-rule form goes through the list form by id, so only the rule's id is used.
        deleteXfileTemplateRule(Collections.singletonList(rule.getId()));
    }

    /** 删除规则，并从所属模板或表格集中去掉 */
    public void deleteXfileTemplateRule(List<String> ruleIds) {
        transact(() -> {
            for (String id : ruleIds) {
                // The rule is loaded in the current session, so removing it from the owners'
                // relation collections matches that same managed instance.
                XfileTemplateRule rule = getSession().get(XfileTemplateRule.class, id);
                for (Object owner : find("select t from XfileTemplate t join t.relations r where r.id = :r", "r", id)) {
                    ((XfileTemplate) owner).getRelations().remove(rule);
                }
                for (Object owner : find("select s from XfileTemplateSet s join s.relations r where r.id = :r", "r", id)) {
                    ((XfileTemplateSet) owner).getRelations().remove(rule);
                }
                // Owners drop the rule before it is deleted, so no relation collection still holds
                // it.
                getSession().delete(rule);
            }
        });
    }
}
