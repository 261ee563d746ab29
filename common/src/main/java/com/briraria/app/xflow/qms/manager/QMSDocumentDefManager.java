package com.briraria.app.xflow.qms.manager;

import java.util.List;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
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

    /** 保存文件定义及各章节定义的法规 */
    public void saveDocumentDef(DocumentDef docDef) {
        transact(() -> {
            getSession().saveOrUpdate(docDef);
            saveChapterDefLaws(docDef.getChapterDefs());
            getSession().flush();
            // 该类型尚无定义的文件从此按这个定义
            getSession().createQuery("update Document set documentdef = :d where type = :t and documentdef is null")
                    .setParameter("d", docDef).setParameter("t", docDef.getType()).executeUpdate();
        });
    }

    private void saveChapterDefLaws(List<ChapterDef> defs) {
        if (defs == null) {
            return;
        }
        for (ChapterDef def : defs) {
            saveLaws("ChapterDef", def.getId(), def.getQmsLaws());
            saveChapterDefLaws(def.getChapterDefs());
        }
    }

    /** 删除封面，文件定义不再引用它 */
    public void deleteConvertFormat(CoverFormat coverFormat) {
        transact(() -> {
            getSession().createQuery("update DocumentDef set coverFormat = null where coverFormat.id = :c")
                    .setParameter("c", coverFormat.getId()).executeUpdate();
            getSession().delete(coverFormat);
        });
    }

    /** 章节由该章节定义生成、且已加入体系的体系单元 */
    public List<QmsElement> getZuzhiRenInQms(String chapterDefId) {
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
}
