/*
 * Checks whether a procedure's diagram is complete. It gathers the activities of all actors and
 * splits them by type into starts (type 0), ends (type 5) and the rest. It then checks the
 * incoming and outgoing transitions of each group. The procedure is fixed at construction, and
 * isWhole builds fresh lists on every call, so it can be called again after edits.
 */
package com.briraria.qmsbuilder.module.syn.procedure;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ProcedureIntegralityJudge {
    private WfProcedure procedure;

    public ProcedureIntegralityJudge(WfProcedure procedure) {
        this.procedure = procedure;
    }

    // 判断流程是否完整
    // 完整的标准为：
    // 1.有且只有一个开始，有一个以上的结束，至少有一个事件
    // 2.在流程中除开始不是被连接的（是连接的源）、没有结束是连接的源、所有的事件都是源和被连接的
    public boolean isWhole() {
        // 1.有且只有一个开始，有一个以上的结束，至少有一个事件
        if (procedure.getQmsActors() == null
                || procedure.getQmsActors().size() == 0) {
            return false;
        }
        List<QmsActivity> allAy = getAllActivities(procedure.getQmsActors());
        // Fewer than three activities cannot hold one start, one end and one other activity, so
        // for example two activities fail here before any type check.
        if (allAy.size() < 3) {
            return false;
        }

        List<QmsActivity> starts = getActivityOfKind(allAy, 0);
        if (starts.size() != 1) {
            return false;
        }
        // Removing the starts before counting ends, and the ends before taking the rest, leaves
        // commons holding only activities of neither type. removeAll works on the new list, so the
        // actors' own lists are untouched.
        allAy.removeAll(starts);

        List<QmsActivity> ends = getActivityOfKind(allAy, 5);
        if (ends.size() == 0) {
            return false;
        }
        allAy.removeAll(ends);

        List<QmsActivity> commons = allAy;
        if (commons.size() == 0) {
            return false;
        }

        // 2.在流程中除开始不是被连接的，没有结束是连接的源，所有的事件都是源和被连接的
        QmsActivity start = starts.get(0);
        // Example: a start with one outgoing and no incoming transition passes, while a start that
        // some transition also points at fails.
        if (isTarget(start) || !isSource(start)) {
            return false;
        }

        // Any end with an outgoing transition, or without an incoming one, fails the whole check.
        for (QmsActivity o : ends) {
            if (isSource(o) || !isTarget(o)) {
                return false;
            }
        }

        for (QmsActivity o : commons) {
            if (!isSource(o) || !isTarget(o)) {
                return false;
            }
        }
        return true;
    }

    private List<QmsActivity> getAllActivities(List<QmsActor> actors) {
        List<QmsActivity> list = new ArrayList<QmsActivity>();
        for (int i = 0; i < actors.size(); i++) {
            QmsActor qmsActor = actors.get(i);
            if (qmsActor.getQmsActivities() != null
                    && qmsActor.getQmsActivities().size() > 0) {
                list.addAll(qmsActor.getQmsActivities());
            }
        }

        return list;
    }

    /**
     * 获取流程中所有某种类型的活动
     */
    private List<QmsActivity> getActivityOfKind(List<QmsActivity> list, int kind) {
        List<QmsActivity> needs = new ArrayList<QmsActivity>();
        for (QmsActivity o : list) {
            // getType is unboxed here, so an activity with a null type throws
            // NullPointerException.
            if (o.getType().intValue() == kind) {
                needs.add(o);
            }
        }
        return needs;
    }

    /**
     * 判断活动是否作为被连接目标
     */
    private boolean isTarget(QmsActivity qmsActivity) {
        Set<WfTransition> set = qmsActivity.getWfTransitionsBytarget();
        // A null transition set counts the same as an empty one.
        if (set != null && set.size() > 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断活动是否是连接的源
     */
    private boolean isSource(QmsActivity qmsActivity) {
        Set<WfTransition> set = qmsActivity.getWfTransitionsBysource();
        if (set != null && set.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
