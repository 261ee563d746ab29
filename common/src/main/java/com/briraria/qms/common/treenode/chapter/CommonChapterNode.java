/*
 * Tree node for a chapter whose definition exists and is not special, as chosen by the factory.
 */
package com.briraria.qms.common.treenode.chapter;

import com.briraria.app.xflow.qms.model.Chapter;

/**
 * 普通章节：有章节定义的章节
 */
public class CommonChapterNode extends AbstractChapterNode {

	public CommonChapterNode(Chapter chapter, int level, int order) {
		super(chapter, level, order);
	}

	/**
	 * Children are created through the factory, so special or casual subchapters get their own
	 * node types.
	 */
	protected AbstractChapterNode createNode(Chapter chapter, int aLevel, int aOrder) {
		return createChapterNode(chapter, aLevel, aOrder);
	}
}
