package com.briraria.qms.common.composite.document.listener;

import com.briraria.app.xflow.qms.model.Paragraph;

/**
 * 段落内容页对段落的保存与删除：段落操作组经它把新建、修改、删除的段落交给内容页存储
 */
public interface ContentViewParagraphListener {

	/** 新段落插在 parent 之后（parent 为 null 时在最前） */
	void save(Paragraph paragraph, Paragraph parent);

	/** 保存修改过的段落 */
	void save(Paragraph paragraph);

	void remove(Paragraph paragraph);
}
