/*
 * Builds the default chapter numbering formats for a document definition: one format for each
 * level from 0 to 9, each with its own default font. The list is stored on the definition and also
 * returned.
 */
package com.briraria.app.xflow.qms.base.util;

import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsFontData;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节编号格式
 */
public class ChapterFormatUtil {

	/**
	 * 编号格式对话框按级别取格式：列表下标即级别，0 级占位，1 到 9 级可编辑
	 */
	private static final int LEVELS = 10;

	/**
	 * 为文件定义生成默认的各级章节格式，并设置到文件定义中。
	 * 默认格式为阿拉伯数字、从1开始、包含全部上级编号，即 1、1.2、1.2.3 ...
	 * 
	 * @param docDef 文件定义
	 * @return 0 到 9 级的格式，下标即级别
	 */
	public static List<ChapterFormat> createFormats(DocumentDef docDef) {
		List<ChapterFormat> list = new ArrayList<ChapterFormat>();
		for (int level = 0; level < LEVELS; level++) {
			ChapterFormat format = new ChapterFormat();
			format.setLevel(level);
			// 0级只占位，不编号
			format.setMode(level == 0 ? 0 : 1);
			format.setStartMode(1);
			// Level n appends its n−1 parent numbers, and level 0 appends none.
			format.setAppendParentLevel(level == 0 ? 0 : level - 1);
			format.setAlign("左对齐");
			format.setIndent("0");
			// The sample pattern grows one ".1" per level: level 1 gives "1", level 3 gives
			// "1.1.1", and level 0 gives an empty string.
			format.setFormat(level == 0 ? "" : "1" + ".1".repeat(level - 1));
			format.addToqmsFontDatas(createDefaultFont());
			format.setDocumentDef(docDef);
			list.add(format);
		}
		// Replaces whatever formats the definition held before.
		docDef.setChapterFormats(list);
		return list;
	}

	/**
	 * 默认字体：宋体，12号，常规
	 */
	public static QmsFontData createDefaultFont() {
		QmsFontData font = new QmsFontData();
		font.setName("宋体");
		font.setHeight(12);
		// SWT.NORMAL
		font.setStyle(0);
		font.setLocal("zh_CN");
		return font;
	}
}
