/*
 * Checks WfProcedure validation on activities and transitions held in memory, without a database.
 * activity() links each activity and its actor both ways, and connect() adds a transition to both
 * its source and its target. names() turns getFailMessage into "type:name" strings, so the tests
 * compare sets without depending on message order.
 */
package com.briraria.app.xflow.qms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class WfProcedureTest {

    private static QmsActivity activity(QmsActor actor, int type, String name) {
        QmsActivity a = new QmsActivity();
        a.setType(type);
        a.setName(name);
        a.setActor(actor);
        actor.addQmsActivity(a);
        return a;
    }

    private static void connect(QmsActivity source, QmsActivity target) {
        WfTransition t = new WfTransition();
        t.setSource(source);
        t.setTarget(target);
        source.addTowfTransitionsBysource(t);
        target.addTowfTransitionsBytarget(t);
    }

    private static Set<String> names(WfProcedure p) {
        Set<String> result = new HashSet<String>();
        for (FailMessageItem item : p.getFailMessage()) {
            result.add(item.getFailType().getType() + ":" + item.getName());
        }
        return result;
    }

    @Test
    void startActivityEndMakePerfectProcedure() {
        WfProcedure p = new WfProcedure();
        QmsActor actor = new QmsActor();
        p.getQmsActors().add(actor);
        QmsActivity start = activity(actor, 0, "开始");
        QmsActivity work = activity(actor, 3, "审批");
        QmsActivity end = activity(actor, 5, "结束");
        connect(start, work);
        // With only the start connected to the work step, the messages name the activity 审批 and
        // the end 结束.
        assertFalse(p.isValid());
        assertEquals(Set.of("活动:审批", "结束:结束"), names(p));

        connect(work, end);
        // Connecting the work step to the end makes the procedure valid and perfect, with no
        // messages left.
        assertTrue(p.isValid());
        assertTrue(p.isPerfect());
        assertTrue(p.getFailMessage().isEmpty());
    }

    @Test
    void wrongCountsAndDirectionsAreReported() {
        WfProcedure p = new WfProcedure();
        // An empty procedure gives one message, of type 流程图, with an empty name.
        assertFalse(p.isValid());
        assertEquals(Set.of("流程图:"), names(p));

        QmsActor actor = new QmsActor();
        p.getQmsActors().add(actor);
        QmsActivity work = activity(actor, 3, "审批");
        QmsActivity end = activity(actor, 5, "结束");
        // The only transition runs from the end to the work step, and the messages cover the
        // missing start, the end and the activity.
        connect(end, work);
        assertFalse(p.isValid());
        assertEquals(Set.of("开始:", "结束:结束", "活动:审批"), names(p));
    }
}
