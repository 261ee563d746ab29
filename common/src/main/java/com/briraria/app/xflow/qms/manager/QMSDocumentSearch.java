/*
 * Answers keyword queries over documents within a scope. scope turns the scope type into an HQL
 * condition on the document alias d and appends its named parameters. search then adds the keyword
 * and runs either the title and content queries or, in law mode, one law query per object kind.
 * Parameters travel to find as a flat name, value, name, value list.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.briraria.app.xflow.qms.model.QmsLaw;

/**
 * 体系文件查询。范围 type：0 整个体系（质量手册、纳入体系的程序文件、工作须知），
 * 1 一类文件（id 为文件类型："2" 程序文件，"3" 工作须知），2 文件包及其下级包（id 为包编号），
 * 3 一个文件（id 为文件编号）。
 * mode 0 在章节标题与段落内容中找关键词，返回找到的章节与段落；
 * mode 1 在章节、段落与文件的适用法规条文中找，返回两个 Map：法规编号 → 对象，法规编号 → 法规。
 * 一次查询的结果在同一个 Session 中读出，段落与其章节是同一组对象。
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class QMSDocumentSearch extends BaseManager {

    public List search(int type, String id, String key, int mode) {
        return call(() -> {
            List<Object> params = new ArrayList<Object>();
            String scope = scope(type, id, params);
            // An unknown scope type yields an empty list, and no query is run.
            if (scope == null) {
                return new ArrayList();
            }
            params.add("key");
            params.add(key);
            List result = new ArrayList();
            // Any mode other than 0 runs the law search.
            if (mode == 0) {
                // locate returns a position above 0 when the keyword occurs anywhere in the title.
                result.addAll(find("select c from Chapter c join c.document d where locate(:key, c.title) > 0 and "
                        + scope + " order by d.createTime, c.titleNum", params.toArray()));
                result.addAll(find("select p from Paragraph p join p.chapter c join c.document d"
                        + " where locate(:key, p.content) > 0 and " + scope
                        + " order by d.createTime, c.titleNum, p.orderStr", params.toArray()));
                return result;
            }
            Map objects = new LinkedHashMap();
            Map laws = new LinkedHashMap();
            String[][] kinds = { { "Chapter", "from QmsLaw l, Chapter x join x.document d" },
                    { "Paragraph", "from QmsLaw l, Paragraph x join x.chapter c join c.document d" },
                    { "Document", "from QmsLaw l, Document d" } };
            for (String[] kind : kinds) {
                // Each kind gets its own copy of the parameters, so objectName is not added more
                // than once.
                List<Object> p = new ArrayList<Object>(params);
                p.add("objectName");
                p.add(kind[0]);
                String object = kind[0].equals("Document") ? "d" : "x";
                // For Chapter this builds select x, l from QmsLaw l, Chapter x join x.document d,
                // so every kind exposes the document as d for the shared scope condition.
                List<Object[]> rows = find("select " + object + ", l " + kind[1] + " where l.objectName = :objectName"
                        + " and l.linkId = " + object + ".id and locate(:key, l.content) > 0 and " + scope
                        + " order by d.createTime", p.toArray());
                for (Object[] row : rows) {
                    QmsLaw law = (QmsLaw) row[1];
                    // Both maps are keyed by law id and keep first-insertion order. A law met
                    // again replaces the stored object in place.
                    objects.put(law.getId(), row[0]);
                    laws.put(law.getId(), law);
                }
            }
            result.add(objects);
            result.add(laws);
            return result;
        });
    }

    /** 范围条件（文件别名 d），参数加到 params 中；type 不认识时为 null */
    private String scope(int type, String id, List<Object> params) {
        switch (type) {
        case 0:
            add(params, "manual", 1, "procedure", 2, "notice", 3, "qms", true);
            return "(d.type = :manual or d.type = :notice or (d.type = :procedure and d.qms = :qms))";
        case 1:
            // A non-numeric id makes Integer.valueOf throw. Type 2 keeps only documents in the
            // system; other types keep all of their documents.
            add(params, "type", Integer.valueOf(id), "procedure", 2, "qms", true);
            return "d.type = :type and (d.type <> :procedure or d.qms = :qms)";
        case 2:
            add(params, "packages", getPackageIds(id));
            return "d.docmypackageId in (:packages)";
        case 3:
            add(params, "document", id);
            return "d.id = :document";
        default:
            return null;
        }
    }

    /** 包及其各级下级包的编号 */
    private List<String> getPackageIds(String packageId) {
        List<String> ids = new ArrayList<String>();
        List<String> level = new ArrayList<String>();
        level.add(packageId);
        // Walks the package tree level by level. For A with children B and C, and D under B, the
        // levels are [A], [B, C], [D], then empty.
        while (!level.isEmpty()) {
            ids.addAll(level);
            level = find("select id from QmsPackage where parent.id in (:ids)", "ids", level);
        }
        return ids;
    }

    private static void add(List<Object> params, Object... nameValues) {
        for (Object o : nameValues) {
            params.add(o);
        }
    }
}
