/*
 * Finds or creates the chapter that stands for a system object in a document. Each public resolve
 * method returns a chapter it is given as is. Otherwise resolve takes the first non-removed
 * definition with the wanted content and reuses a chapter already linked to the object under it.
 * Failing that, it builds a chapter under the parent definition's chapter, creating missing
 * ancestors and the definition's fixed sub-chapters. Only the chapter returned by resolve is
 * remembered, so that revertObjChapter can take it out again. Whether it is saved at once depends
 * on the caller.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 体系对象（组织元素、流程、参与者、活动）在文件中的章节。
 * <p>
 * 对象的章节按文件定义中对应内容的特殊章节定义生成，放在该定义的上级定义的章节下，
 * 以章节的 linkId 关联对象；定义下固定的章节（如职责、权限）一同生成。
 * 文件定义中没有对应的章节定义时，对象没有章节。
 */
public class ChapterObjectUtil {

	/**
	 * 本次运行中新生成、可以还原的章节
	 */
	private static final Set<Chapter> created = Collections.newSetFromMap(new IdentityHashMap<Chapter, Boolean>());

	/**
	 * 组织元素在质量手册中的章节。已有章节时直接返回；否则生成一个，由组织元素保存时保存。
	 */
	public static Chapter resolveChapterForQmsElement(Document document, Chapter chapter, String id, String name) {
		// With save false, the new chapter is saved here only when a new ancestor chapter was
		// built with it (see resolve).
		return resolve(document, chapter, id, name, ChapterDefUtil.ELEMENT, null, false);
	}

	/**
	 * 流程在程序文件中的章节。新生成的章节立即保存，流程只记录章节的编号。
	 */
	public static Chapter resolveChapterForProcedure(Document document, Chapter chapter, String id, String name) {
		return resolve(document, chapter, id, name, ChapterDefUtil.PROCEDURE, null, true);
	}

	/**
	 * 流程已记录的章节，没有时为 null
	 */
	public static Chapter resolveChapterForProcedure(WfProcedure procedure) {
		if (procedure == null || procedure.getChapter() == null) {
			return null;
		}
		// procedure.getChapter() holds the chapter id, and the chapter itself is loaded through
		// the document manager.
		return (Chapter) getManager().get(Chapter.class, procedure.getChapter());
	}

	/**
	 * 参与者在程序文件中的章节，并设为参与者的章节；由参与者保存时保存。
	 */
	public static Chapter resolveChapterForActor(Document document, Chapter chapter, QmsActor actor, String name) {
		Chapter result = resolve(document, chapter, actor.getId(), name, ChapterDefUtil.ACTOR, null, false);
		actor.setChapter(result);
		return result;
	}

	/**
	 * 活动在程序文件中的章节，放在流程的章节下。文件定义中没有活动章节时，为流程的章节，
	 * 活动关联到其中的段落（见 isActivityLinkToParagraphs）。
	 */
	public static Chapter resolveChapterForActivity(Document document, Chapter chapter, String id, String name,
			WfProcedure procedure) {
		if (chapter != null) {
			return chapter;
		}
		Chapter procedureChapter = resolveChapterForProcedure(procedure);
		// Without an activity definition in the document, activities share the procedure's
		// chapter; without a procedure chapter the result is null.
		if (procedureChapter == null || findDef(document, ChapterDefUtil.ACTIVITY) == null) {
			return procedureChapter;
		}
		// Uses the procedure chapter's own document and passes that chapter as parent, so the
		// activity goes under this procedure rather than under the first chapter of the parent
		// definition.
		return resolve(procedureChapter.getDocument(), null, id, name, ChapterDefUtil.ACTIVITY, procedureChapter,
				false);
	}

	/**
	 * 活动是否关联到段落：得到的章节不是活动自己的章节
	 */
	public static boolean isActivityLinkToParagraphs(Chapter chapter) {
		// True for a chapter with no definition or a non-ACTIVITY definition, such as the
		// procedure chapter returned as a fallback; null gives false.
		return chapter != null && (chapter.getChapterDef() == null || chapter.getChapterDef().getContent() == null
				|| chapter.getChapterDef().getContent().intValue() != ChapterDefUtil.ACTIVITY);
	}

	/**
	 * 还原由本类新生成的章节：从上级和文件中取下，已保存的删除。其它章节不变。
	 */
	public static void revertObjChapter(Chapter chapter) {
		// remove returns false for chapters not created by resolve, so those are left untouched
		// and a second call does nothing.
		if (!created.remove(chapter)) {
			return;
		}
		if (chapter.getParent() != null) {
			// Only the parent's list loses the chapter; its sub-chapters stay attached to it but
			// are taken out of the document by removeFromDocument.
			chapter.getParent().getChapters().remove(chapter);
		}
		removeFromDocument(chapter.getDocument(), chapter);
		if (chapter.getId() != null) {
			// An unsaved chapter exists only in memory, so there is nothing to delete from
			// storage.
			getManager().deleteChapter(chapter.getId());
		}
	}

	/**
	 * 从文件中取下章节及其下级章节
	 */
	private static void removeFromDocument(Document document, Chapter chapter) {
		if (chapter.getChapters() != null) {
			for (Chapter sub : chapter.getChapters()) {
				removeFromDocument(document, sub);
			}
		}
		// Sub-chapters are removed first, then the chapter itself.
		document.getChapters().remove(chapter);
	}

	private static Chapter resolve(Document document, Chapter chapter, String linkId, String name, int content,
			Chapter parent, boolean save) {
		if (chapter != null) {
			return chapter;
		}
		ChapterDef def = findDef(document, content);
		if (def == null) {
			return null;
		}
		// Without a link id no existing chapter is searched, so a new one is always built.
		if (linkId != null) {
			for (Chapter c : document.getChapters()) {
				if (linkId.equals(c.getLinkId()) && c.getChapterDef() != null
						&& def.getId().equals(c.getChapterDef().getId())) {
					return c;
				}
			}
		}
		// A parent passed in by the caller takes precedence; otherwise the chapter of the parent
		// definition is found or built.
		if (parent == null && def.getParent() != null) {
			parent = findOrCreate(document, def.getParent());
		}
		Chapter result = create(document, def, parent, name, linkId);
		created.add(result);
		// 新生成的上级章节一并保存
		Chapter top = result;
		// Climbs to the highest ancestor that has no id yet. Example: for an ELEMENT chapter whose
		// ORGANIZATION chapter was just built, top becomes the ORGANIZATION chapter, which is
		// saved even though save is false.
		while (top.getParent() != null && top.getParent().getId() == null) {
			top = top.getParent();
		}
		if (save || top != result) {
			getManager().saveChapter(top);
		}
		return result;
	}

	/**
	 * 文件中按该定义生成的第一个章节，没有时生成
	 */
	private static Chapter findOrCreate(Document document, ChapterDef def) {
		for (Chapter c : document.getChapters()) {
			// Matches only by definition id, so when several chapters share the definition the
			// first one in the document is used.
			if (c.getChapterDef() != null && def.getId().equals(c.getChapterDef().getId())) {
				return c;
			}
		}
		// Recursing first builds missing ancestors from the top down before this chapter.
		Chapter parent = def.getParent() == null ? null : findOrCreate(document, def.getParent());
		return create(document, def, parent, def.getTitle(), null);
	}

	/**
	 * 生成章节及定义下固定的下级章节（不含按对象生成的），排在同级章节中定义的位置
	 */
	private static Chapter create(Document document, ChapterDef def, Chapter parent, String title, String linkId) {
		Chapter chapter = new Chapter();
		chapter.setTitle(title);
		chapter.setLinkId(linkId);
		chapter.setDocument(document);
		chapter.setChapterDef(def);
		chapter.setParent(parent);

		// Siblings are gathered before the new chapter joins the document and then it is appended,
		// so the list holds each sibling exactly once.
		List<Chapter> siblings = SorterUtil.sortNoComparableObj(
				ChapterOrderUtil.getTopChapters(document.getChapters(), parent), "titleNum");
		siblings.add(chapter);
		if (parent != null) {
			parent.getChapters().add(chapter);
		}
		document.getChapters().add(chapter);
		// Each chapter that sortByDef returns, other than the new one, is saved again if it
		// already has an id; whether the new chapter is saved is left to resolve.
		for (Chapter changed : ChapterOrderUtil.sortByDef(siblings,
				ChapterOrderUtil.getDefOrder(document.getDocumentdef()))) {
			if (changed != chapter && changed.getId() != null) {
				getManager().saveChapter(changed);
			}
		}

		List<ChapterDef> subs = def.getChapterDefs();
		if (subs != null) {
			for (ChapterDef sub : new ArrayList<ChapterDef>(subs)) {
				// 按对象生成的章节不随上级生成
				if (sub != null && !sub.isRemoved() && !isObjectDef(sub)) {
					// Recursion builds the whole fixed subtree; for example, an ELEMENT chapter
					// gets its DUTY and POWER chapters.
					create(document, sub, chapter, sub.getTitle(), null);
				}
			}
		}
		return chapter;
	}

	private static boolean isObjectDef(ChapterDef def) {
		// Null content counts as plain content, which is not an object kind.
		int content = def.getContent() == null ? ChapterDefUtil.CONTENT : def.getContent().intValue();
		// Unlike ChapterDefUtil.isSpecial, this test leaves out DUTY and POWER, so chapters of
		// those kinds are built together with their parent.
		return content == ChapterDefUtil.ELEMENT || content == ChapterDefUtil.ACTOR
				|| content == ChapterDefUtil.PROCEDURE || content == ChapterDefUtil.ACTIVITY;
	}

	/**
	 * 文件定义中该内容的第一个未删除的章节定义
	 */
	private static ChapterDef findDef(Document document, int content) {
		if (document == null || document.getDocumentdef() == null) {
			return null;
		}
		return findDef(document.getDocumentdef().getChapterDefs(), content);
	}

	/**
	 * Searches depth-first: a definition is checked before its children, and an earlier sibling's
	 * subtree before later siblings.
	 */
	private static ChapterDef findDef(List<ChapterDef> defs, int content) {
		if (defs == null) {
			return null;
		}
		for (ChapterDef def : defs) {
			if (def == null || def.isRemoved()) {
				// A removed definition hides its whole subtree from the search.
				continue;
			}
			if (def.getContent() != null && def.getContent().intValue() == content) {
				return def;
			}
			ChapterDef found = findDef(def.getChapterDefs(), content);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static QMSDocumentManager getManager() {
		// The manager is looked up by bean name on every call.
		return (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	}
}
