/*
 * Eager singleton caching chapter formats by document definition id.
 */
package com.briraria.qms.common.util;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各文件定义的章节格式，编号章节时使用。文件定义修改后由 putChapterFormats 换上新格式。
 */
public class ChapterFormatManager {

	private static final ChapterFormatManager instance = new ChapterFormatManager();

	/** 文件定义编号到章节格式 */
	private Map<String, List<ChapterFormat>> formats = new HashMap<String, List<ChapterFormat>>();

	private ChapterFormatManager() {
	}

	public static ChapterFormatManager getInstance() {
		return instance;
	}

	public void putChapterFormats(DocumentDef docDef, List<ChapterFormat> chapterFormats) {
		formats.put(docDef.getId(), chapterFormats);
	}

	/**
	 * 章节所在文件的文件定义的章节格式；文件没有定义时为 null
	 */
	public List<ChapterFormat> getChapterFormats(Chapter chapter) {
		// A chapter with no document, or a document with no definition, gives null.
		DocumentDef docDef = chapter.getDocument() == null ? null : chapter.getDocument().getDocumentdef();
		if (docDef == null) {
			return null;
		}
		List<ChapterFormat> result = formats.get(docDef.getId());
		// On a miss the definition's own formats are read and cached, so later calls return the
		// cached list until putChapterFormats replaces it; if the definition returns null, that
		// null is stored and the next call reads the definition again.
		if (result == null) {
			result = docDef.getChapterFormats();
			formats.put(docDef.getId(), result);
		}
		return result;
	}
}
