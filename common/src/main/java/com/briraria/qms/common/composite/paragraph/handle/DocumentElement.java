/*
 * Integer codes for the two kinds of document element.
 */
package com.briraria.qms.common.composite.paragraph.handle;

/**
 * 文件的组成部分：章节或段落。编辑对话框按此类别处理。
 */
public class DocumentElement {

	public static final int CHAPTER = 0;

	public static final int PARAGRAPH = 1;
}
