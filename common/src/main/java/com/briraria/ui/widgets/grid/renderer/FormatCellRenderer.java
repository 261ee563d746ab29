/*
 * Paints a cell's text on one line through a text layout and gives each keyword match a
 * red-on-yellow style. The text is drawn two pixels from the cell's left edge, centred vertically
 * and clipped to the cell. The layout is always disposed, and the caller's clipping is restored
 * after drawing.
 */
package com.briraria.ui.widgets.grid.renderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

/**
 * 单元格渲染器：文字在一行中画出（换行画作空格），其中每处关键词以黄底红字突出。
 */
public class FormatCellRenderer {

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void paint(GC gc, Rectangle bounds, String text, boolean selected) {
		Display display = Display.getCurrent();
		String line = text.replaceAll("\r\n|[\r\n]", " ");
		TextLayout layout = new TextLayout(display);
		try {
			layout.setFont(gc.getFont());
			layout.setText(line);
			if (keyword != null && keyword.length() > 0) {
				TextStyle style = new TextStyle(gc.getFont(), display.getSystemColor(SWT.COLOR_RED),
						display.getSystemColor(SWT.COLOR_YELLOW));
				// Each search resumes past the end of the last match, so matches never overlap:
				// keyword "aa" in "aaaa" styles 0–1 and 2–3. setStyle's end index is inclusive,
				// hence the minus one.
				for (int i = line.indexOf(keyword); i >= 0; i = line.indexOf(keyword, i + keyword.length())) {
					layout.setStyle(style, i, i + keyword.length() - 1);
				}
			}
			gc.setForeground(display.getSystemColor(selected ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_LIST_FOREGROUND));
			Rectangle clip = gc.getClipping();
			gc.setClipping(bounds.intersection(clip));
			layout.draw(gc, bounds.x + 2, bounds.y + Math.max(0, (bounds.height - layout.getBounds().height) / 2));
			gc.setClipping(clip);
		} finally {
			layout.dispose();
		}
	}
}
