/*
 * Manages document definitions, their chapter definition trees, cover formats and the document
 * hierarchy. saveDocumentDef first prunes the submitted tree so each definition appears only under
 * its own parent. It then saves and flushes the tree and stores laws and new work logs for every
 * surviving definition. Definitions still stored but no longer in the tree are deleted, along with
 * the chapters generated from them. Finally, documents of the same type without a definition are
 * pointed at this one.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;

/**
 * 文件定义管理器：type 1 为手册、2 为程序文件、3 为信息文件的定义。
 */
@SuppressWarnings("unchecked")
public class QMSDocumentDefManager extends BaseManager {

    public DocumentDef getDocumentDefByType(int type) {
        return (DocumentDef) findFirst("from DocumentDef where type = :t", "t", type);
    }

    public String getDocumentDefIdByType(int type) {
        return (String) findFirst("select id from DocumentDef where type = :t", "t", type);
    }

    /**
     * 保存文件定义，以及各章节定义的法规与本次编辑的工作记录。
     * 每个定义只留在它现在的上级的列表中（列表顺序即章节顺序）；彻底删除的定义连同由它生成的章节、
     * 它的法规和记录一并删除。
     */
    public void saveDocumentDef(DocumentDef docDef) {
        transact(() -> {
            List<ChapterDef> kept = new ArrayList<ChapterDef>();
            // Pruning runs before the save, so entries dropped here are not persisted under the
            // wrong list.
            keepOwnChapterDefs(docDef.getChapterDefs(), null, kept);
            getSession().saveOrUpdate(docDef);
            // Flushing writes the tree before ids are read for the laws, the logs and the
            // dropped-id comparison.
            getSession().flush();
            List<String> keptIds = new ArrayList<String>();
            for (ChapterDef def : kept) {
                keptIds.add(def.getId());
                saveLaws("ChapterDef", def.getId(), def.getQmsLaws());
                saveWorkLogs("ChapterDef", def.getId(), ChapterDefUtil.getNewWorkLogs(def));
            }
            deleteDroppedChapterDefs(docDef, keptIds);
            // 该类型尚无定义的文件从此按这个定义
            getSession().createQuery("update Document set documentdef = :d where type = :t and documentdef is null")
                    .setParameter("d", docDef).setParameter("t", docDef.getType()).executeUpdate();
        });
    }

    /** 从列表中去掉空项、重复项和上级不是列表主人的定义，收集留下的定义 */
    private void keepOwnChapterDefs(List<ChapterDef> defs, ChapterDef owner, List<ChapterDef> kept) {
        if (defs == null) {
            return;
        }
        // Because owner is null at the top, a top-level definition must have no parent. A
        // definition listed under Y whose parent is X is removed from Y's list, and one already
        // kept elsewhere is removed as a duplicate.
        defs.removeIf(def -> def == null || !Objects.equals(def.getParent(), owner) || kept.contains(def));
        for (ChapterDef def : defs) {
            // Adding before recursing gives kept a depth-first order and lets later duplicates
            // inside the subtree be detected.
            kept.add(def);
            keepOwnChapterDefs(def.getChapterDefs(), def, kept);
        }
    }

    private void deleteDroppedChapterDefs(DocumentDef docDef, List<String> keptIds) {
        // Dropped ids are the ids stored for this definition minus those still in the pruned tree,
        // e.g. stored {a, b, c} and kept {a, c} leaves {b}.
        List<String> dropped = find("select id from ChapterDef where documentdef = :d", "d", docDef);
        dropped.removeAll(keptIds);
        if (dropped.isEmpty()) {
            return;
        }
        for (Chapter chapter : (List<Chapter>) find("from Chapter where chapterDef.id in :ids", "ids", dropped)) {
            // Each chapter is fetched again through the session, so the removals act on the
            // managed instance.
            Chapter c = getSession().get(Chapter.class, chapter.getId());
            if (c != null) {
                // The chapter is taken out of the document's and the parent's collections before
                // deletion, so neither loaded collection still holds it.
                c.getDocument().getChapters().remove(c);
                if (c.getParent() != null) {
                    c.getParent().getChapters().remove(c);
                }
                getSession().delete(c);
            }
        }
        // The entity deletes are flushed before the bulk statements below, which run directly
        // against the database.
        getSession().flush();
        for (String hql : new String[] { "delete from QmsLaw where objectName = 'ChapterDef' and linkId in :ids",
                "delete from WorkLog where objectName = 'ChapterDef' and linkId in :ids",
                "update ChapterDef set parent = null where id in :ids", "delete from ChapterDef where id in :ids" }) {
            // Laws and logs go first, and parent links are cleared before the final delete, so
            // dropped definitions that reference one another can be removed in one statement.
            getSession().createQuery(hql).setParameter("ids", dropped).executeUpdate();
        }
    }

    /** 删除封面，文件定义不再引用它 */
    public void deleteConvertFormat(CoverFormat coverFormat) {
        transact(() -> {
            // References are removed first, so the cover format is deleted with no definition
            // still pointing at it.
            getSession().createQuery("update DocumentDef set coverFormat = null where coverFormat.id = :c")
                    .setParameter("c", coverFormat.getId()).executeUpdate();
            getSession().delete(coverFormat);
        });
    }

    /** 章节由该章节定义生成、且已加入体系的体系单元 */
    public List<QmsElement> getZuzhiRenInQms(String chapterDefId) {
        // Chapters link to elements through linkId, so an element appears once for each matching
        // chapter.
        return find("select e from QmsElement e, Chapter c where c.linkId = e.id and c.chapterDef.id = :d"
                + " and e.qms = true", "d", chapterDefId);
    }

    /** 体系单元取消加入体系 */
    public void setQuXiaoZuzhiRenInQms(List<QmsElement> elements) {
        transact(() -> {
            for (QmsElement element : elements) {
                element.setQms(false);
                getSession().saveOrUpdate(element);
            }
        });
    }

    /** 加入体系的流程中的参与者 */
    public List<QmsActor> getCanyuzhe() {
        return find("from QmsActor where procedure.qms = true");
    }

    /** 是否有加入体系的流程图 */
    public boolean getHuodongLiuchengtu() {
        return !find("select id from WfProcedure where qms = true").isEmpty();
    }

    /** 文件层次的顶层，按顺序 */
    public List<Hierarchy> getTopHierarchies() {
        return find("from Hierarchy where parent is null order by idx");
    }

    /** 保存文件层次：顶层按列表中的顺序，不在列表中的顶层连同其下层次删除 */
    public void saveHierarchies(List<Hierarchy> tops) {
        transact(() -> {
            List<String> ids = new ArrayList<String>();
            for (int i = 0; i < tops.size(); i++) {
                Hierarchy top = tops.get(i);
                // idx is the position in the given list. Children get parent set explicitly and
                // are renumbered from 0 in the order of their parent's list.
                top.setIdx(i);
                int j = 0;
                for (Hierarchy child : top.getHierarchies()) {
                    child.setParent(top);
                    child.setIdx(j++);
                }
                getSession().saveOrUpdate(top);
                ids.add(top.getId());
            }
            // Any stored top-level hierarchy whose id is not among the saved ones is deleted
            // through a freshly loaded managed instance.
            for (Hierarchy old : (List<Hierarchy>) find("from Hierarchy where parent is null")) {
                if (!ids.contains(old.getId())) {
                    getSession().delete(getSession().get(Hierarchy.class, old.getId()));
                }
            }
        });
    }
}
