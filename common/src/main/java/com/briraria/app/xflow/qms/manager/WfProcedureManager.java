package com.briraria.app.xflow.qms.manager;

import java.util.List;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;

/**
 * 协同工作流程管理器。参与者与活动的工作日志只在内存中，保存流程时一起保存。
 */
@SuppressWarnings("unchecked")
public class WfProcedureManager extends BaseManager {

    /** 保存流程及其参与者、活动与工作日志 */
    public WfProcedure saveWfProcedure(WfProcedure procedure) {
        transact(() -> {
            getSession().saveOrUpdate(procedure);
            if (procedure.getQmsActors() != null) {
                for (QmsActor actor : procedure.getQmsActors()) {
                    saveWorkLogs("QmsActor", actor.getId(), actor.getWorkLogs());
                    if (actor.getQmsActivities() != null) {
                        for (QmsActivity activity : actor.getQmsActivities()) {
                            saveWorkLogs("QmsActivity", activity.getId(), activity.getWorkLogs());
                        }
                    }
                }
            }
        });
        return procedure;
    }

    public void saveProcedureAttribute(String procedureId, String name, String description) {
        transact(() -> {
            WfProcedure procedure = getSession().get(WfProcedure.class, procedureId);
            procedure.setName(name);
            procedure.setDescription(description);
        });
    }

    public void deleteWfProcedure(WfProcedure procedure) {
        delete(procedure);
    }

    /** 文档中标明了内部流程的流程 */
    public List<WfProcedure> getAllInnerWfProcedures(String documentId) {
        return find("from WfProcedure where document.id = :d and innerProcedure is not null", "d", documentId);
    }

    /** 发布流程 */
    public WfProcedure getPubProc() {
        return (WfProcedure) findFirst("from WfProcedure where pubproc = true");
    }
}
