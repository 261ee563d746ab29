/*
 * Flattens a chapter and its sub-chapters into plain text, depth first.
 */
package com.briraria.qms.common.util;

import com.briraria.app.xflow.qms.base.util.SorterUtil;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;

/**
 * 章节内容的文字：章节的各段落，其后为各下级章节的标题及其内容
 */
public class DocumentElementInfo {

	private Chapter chapter;

	public DocumentElementInfo(Chapter chapter) {
		this.chapter = chapter;
	}

	/**
	 * 每段一行；下级章节以"标题:"开头，例如岗位章节下的职责和权限
	 */
	public String getString() {
		StringBuilder result = new StringBuilder();
		append(chapter, result);
		return result.toString();
	}

	private void append(Chapter c, StringBuilder result) {
		// Paragraphs go by orderStr, skipping null content, then each sub-chapter by titleNum:
		// paragraph "A" plus sub-chapter "Duties" holding "B" give "A\nDuties:\nB\n".
		for (Paragraph p : SorterUtil.sortNoComparableObj(c.getParagraphs(), "orderStr")) {
			if (p.getContent() != null) {
				result.append(p.getContent()).append("\n");
			}
		}
		for (Chapter sub : SorterUtil.sortNoComparableObj(c.getChapters(), "titleNum")) {
			result.append(sub.getTitle()).append(":\n");
			append(sub, result);
		}
	}
}
