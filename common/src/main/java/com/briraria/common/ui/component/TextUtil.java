/*
 * Shows or hides a text field's vertical scroll bar from the measured pixel width of its content,
 * using a temporary GC that is disposed after measuring.
 */
package com.briraria.common.ui.component;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Text;

/**
 * 文本框辅助
 */
public class TextUtil {

	/**
	 * 内容各行的像素宽度之和超过limit时才显示竖直滚动条
	 */
	public static void setScrollBarVisible(Text text, String content, int limit) {
		GC gc = new GC(text);
		int width = 0;
		for (String line : content.split("\n")) {
			width += gc.stringExtent(line).x;
		}
		gc.dispose();
		text.getVerticalBar().setVisible(width > limit);
	}
}
