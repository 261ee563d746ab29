/*
 * Queries and maintains organisation units (QmsElement) through HQL helpers inherited from
 * BaseManager. Units can be found by id, parent, type or package, navigated to neighbouring
 * siblings by selfType, and checked for duplicate names, QMS-flagged descendants and actor links.
 * A unit sits in one of three sibling groups: children of a parent, members of a package, or
 * parentless units of one type outside any package. Each ordered query sorts by selfType within
 * its group. Deleting a unit removes its children first. Saving assigns a code when one is
 * missing, stores the unit, re-links its chapters and passes its work logs to saveWorkLogs, all in
 * one transact call.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.List;

import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.QmsElement;

/**
 * 体系单元管理器。type "1" 为本组织，"2"、"3" 为部门，"4" 为岗位，"5" 为外部组织；
 * selfType 为单元在同级中的顺序（0 起）。单元的章节按章节的 linkId 关联。
 */
@SuppressWarnings("unchecked")
public class QMSElementManager extends BaseManager {

    /** 本组织 */
    public QmsElement getOwnQmsElement() {
        // The query has no order by, so if several type '1' units exist, which one findFirst
        // returns depends on the database order.
        return (QmsElement) findFirst("from QmsElement where type = '1'");
    }

    public QmsElement getQmsElementsById(String id) {
        return (QmsElement) get(QmsElement.class, id);
    }

    public QmsElement getParentQmsElement(QmsElement qmsElement) {
        // The parent is read back by query using the unit's id, so it comes from the stored row
        // and not from getParent() on the object passed in.
        return (QmsElement) findFirst("select qe.parent from QmsElement qe where qe.id = :id", "id", qmsElement.getId());
    }

    /** 下级单元，按顺序 */
    public List<QmsElement> getSubQmsElementsOfQmsElement(String id) {
        return find("from QmsElement where parent.id = :p order by selfType", "p", id);
    }

    /** 不在目录中的某类顶层单元，按顺序 */
    public List<QmsElement> getQmsElementsOfRoot(String type) {
        // The qmspackageId is null test leaves out package members, so these are the same units
        // getSibling searches when a unit has neither parent nor package.
        return find("from QmsElement where type = :t and parent is null and qmspackageId is null order by selfType",
                "t", type);
    }

    public List<QmsElement> getQmsElementsOfQmsPackage(String packageId) {
        return find("from QmsElement where qmspackageId = :p order by selfType", "p", packageId);
    }

    public boolean isExistQmsElementsOfQmsPackage(String packageId) {
        // Loads the whole member list just to test whether it is empty.
        return !getQmsElementsOfQmsPackage(packageId).isEmpty();
    }

    /** 同级中的前一个单元 */
    public QmsElement getPreElement(QmsElement qmsElement) {
        // For the first unit (selfType 0) this asks for position -1, so the result is whatever
        // findFirst gives when nothing matches.
        return getSibling(qmsElement, qmsElement.getSelfType() - 1);
    }

    /** 同级中的后一个单元 */
    public QmsElement getNextElement(QmsElement qmsElement) {
        return getSibling(qmsElement, qmsElement.getSelfType() + 1);
    }

    /**
     * Chooses the sibling group the same way the list queries do: by parent first, then by
     * package, then by type among parentless units outside packages. For example, a top-level
     * department of type "2" at selfType 3 with no package is matched against type "2" units with
     * no parent and no package at selfType 2 or 4. Only the first match is taken, so this expects
     * selfType values to be unique within a group.
     */
    private QmsElement getSibling(QmsElement qmsElement, int selfType) {
        if (qmsElement.getParent() == null) {
            if (qmsElement.getQmspackageId() != null) {
                return (QmsElement) findFirst("from QmsElement where qmspackageId = :p and selfType = :s", "p",
                        qmsElement.getQmspackageId(), "s", selfType);
            }
            return (QmsElement) findFirst("from QmsElement where type = :t and parent is null and qmspackageId is null and selfType = :s",
                    "t", qmsElement.getType(), "s", selfType);
        }
        return (QmsElement) findFirst("from QmsElement where parent.id = :p and selfType = :s", "p",
                qmsElement.getParent().getId(), "s", selfType);
    }

    public List<Chapter> getChapterOfQmsElement(String id) {
        // Chapters are matched on the plain linkId string rather than a mapped relation, so any
        // chapter carrying this id is returned.
        return find("from Chapter where linkId = :l", "l", id);
    }

    public List<Candidate> getCandidateByObjectId(String objectId) {
        return find("from Candidate where objectId = :o", "o", objectId);
    }

    /** 单元是否担任流程中的参与者 */
    public boolean isLinkedToActivity(QmsElement qmsElement) {
        // Only ids are selected, because the method only needs to know whether a row exists.
        return !find("select id from QmsActor where qmsElement.id = :e", "e", qmsElement.getId()).isEmpty();
    }

    /** 下级单元中是否还有加入体系的 */
    public boolean validateQmsElementChildInQMS(String id) {
        // Depth-first search that stops at the first child flagged isQms or with such a
        // descendant. It runs one query per visited unit. The starting unit is not checked itself,
        // and a unit with no children gives false.
        for (QmsElement child : getSubQmsElementsOfQmsElement(id)) {
            if (child.isQms() || validateQmsElementChildInQMS(child.getId())) {
                return true;
            }
        }
        return false;
    }

    /** 同一上级（parentId 为空时为顶层）下是否已有同名同类的单元 */
    public boolean validateQmsElement(String name, String parentId, String type) {
        // An empty string counts as no parent. Both names are lowercased, so "Sales" and "sales"
        // clash. The parentless branch does not filter on qmspackageId, so it also compares
        // against parentless units inside packages.
        if (parentId == null || parentId.equals("")) {
            return !find("select id from QmsElement where lower(name) = lower(:n) and type = :t and parent is null",
                    "n", name, "t", type).isEmpty();
        }
        return !find("select id from QmsElement where lower(name) = lower(:n) and type = :t and parent.id = :p",
                "n", name, "t", type, "p", parentId).isEmpty();
    }

    /** 本程序为 QMS Builder */
    public boolean isQb() {
        return true;
    }

    /** 删除单元时连同其下级单元一起删除 */
    @Override
    public void delete(Object object) {
        // Anything that is not a unit goes straight to the base delete.
        if (!(object instanceof QmsElement)) {
            super.delete(object);
            return;
        }
        // Each child is deleted by recursing through this same override, so a whole subtree is
        // removed, deepest units first, before the root; every nested call goes through transact
        // again.
        transact(() -> {
            String id = ((QmsElement) object).getId();
            for (QmsElement child : getSubQmsElementsOfQmsElement(id)) {
                delete(child);
            }
            // The unit is fetched from the session by id and that instance is deleted, not the
            // object passed in.
            getSession().delete(getSession().get(QmsElement.class, id));
        });
    }

    /** 保存单元及其章节与工作日志；没有编号的单元得到编号：岗位 P、其余 D，后接顺序号 */
    public void saveQmsElement(QmsElement qmsElement) {
        transact(() -> {
            // A null code and an empty code both trigger generation; an existing code is kept
            // unchanged.
            if (qmsElement.getQmsElementCode() == null || qmsElement.getQmsElementCode().isEmpty()) {
                // Starts at the total unit count plus one and steps up until the code is unused.
                // For example, with 12 units a position (type "4") first tries P013, and if P013
                // is taken it tries P014. The count covers all types, so P and D codes start from
                // the same number. %03d pads to three digits, but larger numbers grow longer, for
                // example D1000.
                long count = (Long) getSession().createQuery("select count(*) from QmsElement").uniqueResult();
                String prefix = "4".equals(qmsElement.getType()) ? "P" : "D";
                long next = count + 1;
                while (!getSession().createQuery("select id from QmsElement where qmsElementCode = :c")
                        .setParameter("c", prefix + String.format("%03d", next)).list().isEmpty()) {
                    next++;
                }
                qmsElement.setQmsElementCode(prefix + String.format("%03d", next));
            }
            // The unit is stored before the chapter loop, so a new unit already has its generated
            // id when linkId is set from it.
            getSession().saveOrUpdate(qmsElement);
            if (qmsElement.getChapters() != null) {
                for (Chapter chapter : qmsElement.getChapters()) {
                    chapter.setLinkId(qmsElement.getId());
                    getSession().saveOrUpdate(chapter);
                }
            }
            // Runs after saveOrUpdate so the work logs are keyed by the unit's final id.
            saveWorkLogs("QmsElement", qmsElement.getId(), qmsElement.getWorkLogs());
        });
    }
}
