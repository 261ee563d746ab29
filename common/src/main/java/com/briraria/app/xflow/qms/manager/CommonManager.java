/*
 * Holds lookup helpers for shared objects: QmsPackage directory trees per type, and the laws, work
 * logs, paragraph logs and attachments attached to an object by objectName and linkId. It also
 * finds chapters linked to units, actors or activities. Each method runs one HQL query through
 * BaseManager.find in its own session, and findFirst is used where a single row is wanted.
 */
package com.briraria.app.xflow.qms.manager;

import java.util.List;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsLog;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WorkLog;

/**
 * 通用管理器：目录、法规、日志、附件与关联章节。
 * 法规、日志与附件按 objectName（类名）与 linkId（对象编号）挂在对象上。
 */
@SuppressWarnings("unchecked")
public class CommonManager extends BaseManager {

    /** 某一场景（type）的顶层目录 */
    public List<QmsPackage> getQmsPackagesOfRoot(int type) {
        return find("from QmsPackage where type = :t and parent is null", "t", type);
    }

    /** 目录的下级目录 */
    public List<QmsPackage> getQmsPackagesOfQmsPackage(String packageId) {
        // The parent is matched by id only, without checking type.
        return find("from QmsPackage where parent.id = :p", "p", packageId);
    }

    /** 某一场景（type）所有目录的编号 */
    public List<String> getSubQmsPackageIdOfRoot(int type) {
        return find("select id from QmsPackage where type = :t", "t", type);
    }

    /** 同一上级目录（null 为顶层）下是否已有同名目录 */
    public boolean isExistQmsPackage(String name, QmsPackage parent, int type) {
        if (parent == null) {
            // A null parent needs "parent is null", because an equality test against a null
            // parameter matches no rows.
            return !find("from QmsPackage where name = :n and type = :t and parent is null", "n", name, "t", type).isEmpty();
        }
        return !find("from QmsPackage where name = :n and type = :t and parent.id = :p", "n", name, "t", type, "p",
                parent.getId()).isEmpty();
    }

    public List<QmsLaw> getQmsLawsByLinkIdAndObjectName(String objectName, String linkId) {
        return find("from QmsLaw where objectName = :o and linkId = :l", "o", objectName, "l", linkId);
    }

    public List<QmsLaw> getQmsLawsOfObjectName(String objectName) {
        return find("from QmsLaw where objectName = :o", "o", objectName);
    }

    /** 章节与段落上的法规 */
    public List<QmsLaw> getQmsLawsOfChapterAndParagraph() {
        // These literal class names are the objectName values used for chapters and paragraphs.
        return find("from QmsLaw where objectName in ('Chapter', 'Paragraph')");
    }

    public List<WorkLog> getWorkLogByLinkIdAndObjectName(String objectName, String linkId) {
        return find("from WorkLog where objectName = :o and linkId = :l", "o", objectName, "l", linkId);
    }

    /** 段落的修改记录 */
    public List<QmsLog> getQmsLogByLinkIdAndObjectName(String objectName, String linkId) {
        return find("from QmsLog where paragraph.id = :l", "l", linkId);
    }

    public List<QmsAttachment> getQmsAttachmentsByLinkIdAndObjectName(String objectName, String linkId) {
        return find("from QmsAttachment where objectName = :o and linkId = :l", "o", objectName, "l", linkId);
    }

    /** 关联到某对象（体系单元、参与者或活动）的章节 */
    public List<Chapter> getChapterOfLinkId(String linkId) {
        return find("from Chapter where linkId = :l", "l", linkId);
    }

    /** 流程中由该体系单元担任的参与者的章节 */
    public Chapter getActorChapterOfProcessByEle(String procedureId, String qmsElementId) {
        // This joins Chapter and QmsActor on linkId; when several chapters match, findFirst
        // returns the first row.
        return (Chapter) findFirst("select c from Chapter c, QmsActor a where c.linkId = a.id"
                + " and a.procedure.id = :p and a.qmsElement.id = :e", "p", procedureId, "e", qmsElementId);
    }

    /** 流程中由该候选参与者担任的参与者的章节 */
    public Chapter getActorChapterOfProcessByCandidate(String procedureId, String candidateId) {
        return (Chapter) findFirst("select c from Chapter c, QmsActor a where c.linkId = a.id"
                + " and a.procedure.id = :p and a.candidate.id = :c", "p", procedureId, "c", candidateId);
    }

    /** 本组织的 passsyn */
    public String getPassSyn() {
        // Reads the organisation whose unit has type '1', the own-organisation type that
        // FirstStartData creates; the result is null when none exists.
        return (String) findFirst("select passsyn from Organization where qmselement.type = '1'");
    }
}
