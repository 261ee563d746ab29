/*
 * Builds the default paragraph format for a document definition.
 */
package com.briraria.qms.common.util;

import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.ParagraphFormat;
import com.briraria.app.xflow.qms.model.QmsFontData;

import java.util.HashSet;
import java.util.Set;

/**
 * 段落格式
 */
public class ParagraphFormatUtil {

	/**
	 * 为文件定义生成默认的段落格式并加入文件定义：左对齐、首行缩进两个字符、单倍行距、默认字体
	 */
	public static ParagraphFormat createFormat(DocumentDef docDef) {
		ParagraphFormat format = new ParagraphFormat();
		format.setAlignStyle("左对齐");
		format.setSpecialIndent("首行缩进");
		format.setSpecialType(2);
		format.setLineSpace("单倍行距");
		QmsFontData font = ChapterFormatUtil.createDefaultFont();
		// The font and the format point at each other, and the format points at the definition;
		// nothing is saved here, the objects are only linked.
		font.setParagraphFormat(format);
		Set<QmsFontData> fonts = new HashSet<QmsFontData>();
		fonts.add(font);
		format.setQmsFontDatas(fonts);
		format.setDocumentDef(docDef);
		// A definition without a format set gets an empty one first, so the add below cannot fail
		// on null.
		if (docDef.getParagraphFormats() == null) {
			docDef.setParagraphFormats(new HashSet<ParagraphFormat>());
		}
		docDef.getParagraphFormats().add(format);
		return format;
	}
}
