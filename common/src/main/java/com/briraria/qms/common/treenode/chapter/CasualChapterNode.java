/*
 * Tree node for a chapter without a chapter definition, created by the factory when getChapterDef
 * is null.
 */
package com.briraria.qms.common.treenode.chapter;

import com.briraria.app.xflow.qms.model.Chapter;

/**
 * 自由章节：用户在文件中添加、没有章节定义的章节，可以拖动调整
 */
public class CasualChapterNode extends AbstractChapterNode {

	public CasualChapterNode(Chapter chapter, int level, int order) {
		super(chapter, level, order);
	}

	/**
	 * Children go through the factory, so each subchapter gets the node kind matching its own
	 * definition, not its parent's.
	 */
	protected AbstractChapterNode createNode(Chapter chapter, int aLevel, int aOrder) {
		return createChapterNode(chapter, aLevel, aOrder);
	}
}
