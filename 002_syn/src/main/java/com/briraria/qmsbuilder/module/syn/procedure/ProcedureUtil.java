/*
 * Holds static state shared across the procedure editing screens, plus rules for classifying
 * procedures and actors. The edit view stores the documents linked to each procedure in the work
 * notice map, keyed by procedure id. It also publishes the inner procedures of the current
 * document through forChildProcedure. Other static fields carry the procedure info node, the id
 * and node of a newly created procedure, and a revert procedure. The instance methods classify
 * procedures by the string from isInnerProcedure and actors by their element or candidate.
 */
package com.briraria.qmsbuilder.module.syn.procedure;

import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.qmsbuilder.module.syn.treenode.ProcedureInfoNode;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 工具类，为其他模块提供静态方法
 * 
 */
public class ProcedureUtil {
    /**
     * The classification methods are instance methods, so callers reach them through this shared
     * instance while the state below stays static.
     */
    public static ProcedureUtil instance = new ProcedureUtil();

    // 判断一个流程是否是内嵌的
    public boolean isInner(WfProcedure o) {
        // A procedure flagged as a child is inner whatever its string says. Otherwise a null
        // string, "0" or "1" means not inner, and any other value, e.g. "2", means inner.
        if (o.isChildProcedure()) {
            return true;
        }
        if (o.isInnerProcedure() != null) {
            String str = o.isInnerProcedure();
            if (str.equals("0") || str.equals("1")) {
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    // 流程信息节点
    private static ProcedureInfoNode procedureInfoNode;

    public static ProcedureInfoNode getProcedureInfoNode() {
        return procedureInfoNode;
    }

    public static void setProcedureInfoNode(ProcedureInfoNode procedureInfoNode) {
        ProcedureUtil.procedureInfoNode = procedureInfoNode;
    }

    /**
     * Only QMS procedures can qualify. An actor with an element and no candidate qualifies unless
     * the element type is "5", one with only a candidate qualifies, and one with both or neither
     * does not.
     */
    public boolean isMoreTabOfActor(QmsActor o) {
        WfProcedure procedure = o.getProcedure();
        if (procedure.isQms()) {
            if (o.getQmsElement() != null && o.getCandidate() == null) {
                QmsElement qmsElement = o.getQmsElement();
                if (qmsElement.getType().equals("5")) {
                    return false;
                }
                return true;
            } else if (o.getQmsElement() == null && o.getCandidate() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stricter than isInner: "2" gives false here but true there. "3" or any string longer than
     * one character gives true, other one-character strings give false, and a null string throws
     * NullPointerException.
     */
    public boolean isInnerProcedure(WfProcedure procedure) {
        String str = procedure.isInnerProcedure();
        if (str.equals("0")) {
            return false;
        } else if (str.equals("1")) {
            return false;
        } else if (str.equals("2")) {
            return false;
        } else if (str.equals("3")) {
            return true;
        } else if (str.length() > 1) {
            // 以流程类型的类别区分
            return true;
        }
        return false;
    }

    // 保存由流程关联带出的文档
    private static HashMap<String, Set<Document>> workNoticeDocMap = new HashMap<String, Set<Document>>();
    /**
     * Created on the first getMap call instead of at class load.
     */
    private static HashMap<String, Set<Integer>> map;

    /**
     * Returns the live map, so callers such as the edit view change the shared contents directly.
     */
    public static HashMap<String, Set<Document>> getWorkNoticeDoc() {
        return workNoticeDocMap;
    }

    public static HashMap<String, Set<Integer>> getMap() {
        if (map == null) {
            map = new HashMap<String, Set<Integer>>();
        }
        return map;
    }

    // 新建流程成功后的Id
    private static String newProcedureId;

    public static String getNewProcedureId() {
        return newProcedureId;
    }

    public static void setNewProcedureId(String newProcedureId) {
        ProcedureUtil.newProcedureId = newProcedureId;
    }

    // 新建流程成功后的流程节点
    private static WfProcedureNode newProcedureNode;

    public static WfProcedureNode getNewProcedureNode() {
        return newProcedureNode;
    }

    public static void setNewProcedureNode(WfProcedureNode newProcedureNode) {
        ProcedureUtil.newProcedureNode = newProcedureNode;
    }

    // 所有内部子流程，供编辑时使用
    private static List<WfProcedure> forChildProcedure = new ArrayList<WfProcedure>();

    public static List<WfProcedure> getForChildProcedure() {
        return forChildProcedure;
    }

    public static void setForChildProcedure(List<WfProcedure> forChildProcedure) {
        ProcedureUtil.forChildProcedure = forChildProcedure;
    }

    // 对list中的活动按照其排列位置排序，y越小越排在前面
    public static List<QmsActivity> sortActivity(List<QmsActivity> list) {
        // Example: activities at y 40, 10 and 25 come back in the order 10, 25, 40. Activities
        // at the same y keep their order in list.
        List<QmsActivity> sortList = new ArrayList<QmsActivity>(list);
        Collections.sort(sortList, new Comparator<QmsActivity>() {
            public int compare(QmsActivity a1, QmsActivity a2) {
                // The comparison uses Integer.compare, so large or negative y values cannot
                // overflow the result as a subtraction could.
                return Integer.compare(a1.getY(), a2.getY());
            }
        });
        return sortList;
    }

    private static WfProcedure revertProcedure;

    public static WfProcedure getRevertProcedure() {
        return revertProcedure;
    }

    public static void setRevertProcedure(WfProcedure revertProcedure) {
        ProcedureUtil.revertProcedure = revertProcedure;
    }
}
