/*
 * Takes a procedure and resolves its chapter through ChapterObjectUtil. When the procedure has no
 * chapter yet, a chapter is resolved from the procedure's document, and its id is stored on the
 * procedure, which is then saved. Afterwards the procedure's chapter, each actor's chapter and
 * each activity's chapter get the matching name as title and are saved.
 */
package com.briraria.qms.common.dialog.wfproceduredocument;

import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;

/**
 * 纳入质量管理体系的流程在程序文件中的章节：流程、各参与者与各活动的章节，没有时按文件定义生成，
 * 有时标题随名称，并保存。流程记录的章节编号变了时流程也保存。
 */
public class HandleProcedureChapter {

	/**
	 * Each instance fetches its managers by name, and getNewInstance returns a fresh instance on
	 * every call.
	 */
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	private WfProcedureManager pmanager = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");

	public static HandleProcedureChapter getNewInstance() {
		return new HandleProcedureChapter();
	}

	public void handleChapterForProcedure(WfProcedure procedure) {
		Document document = procedure.getDocument();
		Chapter chapter = ChapterObjectUtil.resolveChapterForProcedure(procedure);
		if (chapter == null) {
			chapter = ChapterObjectUtil.resolveChapterForProcedure(document, null, procedure.getId(),
					procedure.getName());
			// Without a chapter nothing else is saved, including the actor and activity chapters.
			if (chapter == null) {
				// 文件定义中没有流程的章节
				return;
			}
			// Only the chapter id is kept on the procedure, and the procedure is saved only in
			// this branch.
			procedure.setChapter(chapter.getId());
			pmanager.saveWfProcedure(procedure);
		}
		save(chapter, procedure.getName());
		for (QmsActor actor : procedure.getQmsActors()) {
			save(ChapterObjectUtil.resolveChapterForActor(document, actor.getChapter(), actor, actor.getName()),
					actor.getName());
			// An actor without an activity list still has its own chapter retitled before it is
			// skipped.
			if (actor.getQmsActivities() == null) {
				continue;
			}
			for (QmsActivity activity : actor.getQmsActivities()) {
				Chapter c = ChapterObjectUtil.resolveChapterForActivity(document, activity.getChapter(),
						activity.getId(), activity.getName(), procedure);
				// The resolved chapter is set on the activity even when it is null or its title is
				// left unchanged.
				activity.setChapter(c);
				// 活动关联到流程章节的段落时，流程章节的标题不随活动
				if (!ChapterObjectUtil.isActivityLinkToParagraphs(c)) {
					save(c, activity.getName());
				}
			}
		}
	}

	/**
	 * Null chapters are ignored, so callers pass resolver results straight in.
	 */
	private void save(Chapter chapter, String title) {
		if (chapter != null) {
			chapter.setTitle(title);
			dmanager.saveChapter(chapter);
		}
	}
}
