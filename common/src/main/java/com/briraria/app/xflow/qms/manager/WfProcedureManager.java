/*
 * Saves, renames and queries workflow procedures (WfProcedure) together with their actors,
 * activities and transitions. Saving an existing procedure first compares the stored graph with
 * the incoming one and deletes any stored actor, activity or transition whose id no longer
 * appears. It then flushes and clears the session before saveOrUpdate stores the incoming object
 * graph. Work logs are written separately, per actor and per activity, through saveWorkLogs. The
 * other methods are single-query lookups and an in-place rename.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;

/**
 * 协同工作流程管理器。参与者与活动的工作日志只在内存中，保存流程时一起保存。
 */
@SuppressWarnings("unchecked")
public class WfProcedureManager extends BaseManager {

    /** 保存流程及其参与者、活动与工作日志；已从流程中删去的参与者、活动与跳转从库中删除。都在一个事务中，出错时什么也不变 */
    public WfProcedure saveWfProcedure(WfProcedure procedure) {
        transact(() -> {
            // A null id means a new procedure, so there is nothing stored to prune.
            if (procedure.getId() != null) {
                deleteRemovedParts(procedure);
                // The flush sends the deletes to the database, and clear detaches the stored
                // copies that deleteRemovedParts loaded. Without it, saveOrUpdate on the incoming
                // instances would meet a second persistent object with the same id in the session.
                getSession().flush();
                getSession().clear();
            }
            getSession().saveOrUpdate(procedure);
            if (procedure.getQmsActors() != null) {
                for (QmsActor actor : procedure.getQmsActors()) {
                    // Work logs are saved after saveOrUpdate, so new actors and activities already
                    // have ids.
                    saveWorkLogs("QmsActor", actor.getId(), actor.getWorkLogs());
                    if (actor.getQmsActivities() != null) {
                        for (QmsActivity activity : actor.getQmsActivities()) {
                            saveWorkLogs("QmsActivity", activity.getId(), activity.getWorkLogs());
                        }
                    }
                }
            }
        });
        // Returns the same instance that was passed in.
        return procedure;
    }

    /**
     * Collects every id reachable in the incoming graph (actors, their activities and each
     * activity's outgoing transitions) into one set, then walks the stored copy and prunes
     * whatever is absent. New parts still have null ids, which adds null to the set; null matches
     * no stored id.
     */
    private void deleteRemovedParts(WfProcedure procedure) {
        Set<String> kept = new HashSet<String>();
        if (procedure.getQmsActors() != null) {
            for (QmsActor actor : procedure.getQmsActors()) {
                kept.add(actor.getId());
                if (actor.getQmsActivities() == null) {
                    continue;
                }
                for (QmsActivity activity : actor.getQmsActivities()) {
                    kept.add(activity.getId());
                    for (WfTransition transition : activity.getWfTransitionsBysource()) {
                        kept.add(transition.getId());
                    }
                }
            }
        }
        // If the id has no stored row, there is nothing to prune.
        WfProcedure stored = getSession().get(WfProcedure.class, procedure.getId());
        if (stored == null) {
            return;
        }
        // First pass, which removes transitions before any activity is deleted. A transition goes
        // if it was dropped itself, if its source activity was dropped, or if its target activity
        // is missing from the set. Each collection is copied before iterating because the loop
        // removes from the live ones.
        for (QmsActor actor : new ArrayList<QmsActor>(stored.getQmsActors())) {
            for (QmsActivity activity : new ArrayList<QmsActivity>(actor.getQmsActivities())) {
                for (WfTransition transition : new ArrayList<WfTransition>(activity.getWfTransitionsBysource())) {
                    if (!kept.contains(transition.getId()) || !kept.contains(activity.getId())
                            || !kept.contains(transition.getTarget().getId())) {
                        // Both ends are unlinked, so neither stored activity's collection still
                        // holds the deleted transition.
                        activity.removeTowfTransitionsBysource(transition);
                        transition.getTarget().removeTowfTransitionsBytarget(transition);
                        getSession().delete(transition);
                    }
                }
            }
        }
        // Second pass: each activity not kept is detached from its actor and deleted. Then each
        // actor not kept is detached from the procedure and deleted.
        for (QmsActor actor : new ArrayList<QmsActor>(stored.getQmsActors())) {
            for (QmsActivity activity : new ArrayList<QmsActivity>(actor.getQmsActivities())) {
                if (!kept.contains(activity.getId())) {
                    // 子流程是独立的流程，不随活动删除
                    activity.setWfProcedure(null);
                    // The link collections are emptied before the activity is deleted.
                    activity.getLinkChapters().clear();
                    activity.getLinkParagraphs().clear();
                    actor.removeQmsActivity(activity);
                    getSession().delete(activity);
                }
            }
            if (!kept.contains(actor.getId())) {
                stored.removeQmsActor(actor);
                getSession().delete(actor);
            }
        }
    }

    public void saveProcedureAttribute(String procedureId, String name, String description) {
        transact(() -> {
            // Loads the procedure inside transact and only sets fields; there is no explicit save.
            // If the id is not found, get returns null and setName throws.
            WfProcedure procedure = getSession().get(WfProcedure.class, procedureId);
            procedure.setName(name);
            procedure.setDescription(description);
        });
    }

    public void deleteWfProcedure(WfProcedure procedure) {
        // Uses BaseManager's delete directly, with none of the pruning done when saving.
        delete(procedure);
    }

    /** 文档中标明了内部流程的流程 */
    public List<WfProcedure> getAllInnerWfProcedures(String documentId) {
        return find("from WfProcedure where document.id = :d and innerProcedure is not null", "d", documentId);
    }

    /** 发布流程 */
    public WfProcedure getPubProc() {
        // The query has no order, so if several procedures are flagged pubproc, which one is
        // returned is not fixed.
        return (WfProcedure) findFirst("from WfProcedure where pubproc = true");
    }

    /** 以表格样式为处理对象的活动 */
    public List<QmsActivity> getActivitiesOfTemplate(String templateId) {
        // Compares the template property directly with the given id string.
        return find("from QmsActivity where template = :t", "t", templateId);
    }
}
