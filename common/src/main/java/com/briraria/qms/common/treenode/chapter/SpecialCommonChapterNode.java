/*
 * Tree node for a chapter whose definition the utility reports as special. The factory picks this
 * type for such chapters.
 */
package com.briraria.qms.common.treenode.chapter;

import com.briraria.app.xflow.qms.model.Chapter;

/**
 * 特殊章节：内容由系统生成的章节，不在文件菜单中编辑
 */
public class SpecialCommonChapterNode extends AbstractChapterNode {

	public SpecialCommonChapterNode(Chapter chapter, int level, int order) {
		super(chapter, level, order);
	}

	/**
	 * Subchapters are classified on their own through the factory. Being under a special chapter
	 * does not make a child special.
	 */
	protected AbstractChapterNode createNode(Chapter chapter, int aLevel, int aOrder) {
		return createChapterNode(chapter, aLevel, aOrder);
	}
}
