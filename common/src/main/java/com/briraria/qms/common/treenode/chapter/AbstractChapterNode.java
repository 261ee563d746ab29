/*
 * Tree node that wraps one chapter and records its depth (level) and its position among its
 * siblings (order). The static factory picks the concrete class from the chapter's definition.
 * getChildNodes queries the document manager for subchapters on every call and creates a fresh
 * node for each one through the subclass's createNode. The chapter itself is the node's model and
 * supplies its label.
 */
package com.briraria.qms.common.treenode.chapter;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节节点：子节点为下级章节，由子类的createNode创建
 */
public abstract class AbstractChapterNode extends QMSItemNode {

	/**
	 * Every chapter node uses this same icon path. It is resolved by
	 * QMSBuilderItemNode.getImageDescriptor.
	 */
	private String image = "icons/章节.gif";

	private Chapter chapter;

	private int level;

	private int order;

	public AbstractChapterNode(Chapter chapter, int level, int order) {
		this.chapter = chapter;
		this.level = level;
		this.order = order;
	}

	/**
	 * 为下级章节创建节点
	 */
	protected abstract AbstractChapterNode createNode(Chapter chapter, int aLevel, int aOrder);

	/**
	 * 按章节的种类创建节点：没有章节定义的为自由章节，定义为特殊章节的为特殊章节，其余为普通章节
	 */
	public static AbstractChapterNode createChapterNode(Chapter chapter, int aLevel, int aOrder) {
		// Chapters with no definition become casual nodes. The definition check comes first, so
		// getContent is never read from a null definition.
		if (chapter.getChapterDef() == null) {
			return new CasualChapterNode(chapter, aLevel, aOrder);
		}
		// The definition's content decides whether the chapter is special. Any other defined
		// chapter becomes a common node.
		if (ChapterDefUtil.isDefSpecial(chapter.getChapterDef().getContent())) {
			return new SpecialCommonChapterNode(chapter, aLevel, aOrder);
		}
		return new CommonChapterNode(chapter, aLevel, aOrder);
	}

	protected String getImage() {
		return image;
	}

	public String getName() {
		return chapter.getTitle();
	}

	/**
	 * 每次调用都按当前数据重新创建，下级章节的级别加1、序号从1起
	 */
	public Object[] getChildNodes() {
		// The manager is looked up on each call and the subchapters are read from storage. Unsaved
		// in-memory changes therefore do not show here.
		QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		List<Chapter> chapters = manager.getSubChaptersOfChapter(chapter.getId());
		List<AbstractChapterNode> nodes = new ArrayList<AbstractChapterNode>();
		for (int i = 0; i < chapters.size(); i++) {
			// Example: a node at level 2 with three subchapters produces children at level 3 with
			// orders 1, 2 and 3, in the order the manager returned them.
			AbstractChapterNode node = createNode(chapters.get(i), level + 1, i + 1);
			// Every child points back to this node, which is how the tree finds parents.
			node.setParent(this);
			nodes.add(node);
		}
		return nodes.toArray();
	}

	public Chapter getChapter() {
		return chapter;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

	public int getLevel() {
		return level;
	}

	public int getOrder() {
		return order;
	}

	public Object getModel() {
		return chapter;
	}

	public void setModel(Object model) {
		// The cast throws for anything other than a Chapter.
		this.chapter = (Chapter) model;
	}
}
