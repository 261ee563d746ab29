/*
 * Composite that shows HTML in an SWT Browser when one can be created and otherwise in a read-only
 * wrapped text. Exactly one of the two fields is set after construction. setText and setUrl both
 * branch on which widget exists, and the text fallback strips markup by hand.
 */
package com.briraria.common.ui.broswer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 显示网页（表格预览）。本机没有浏览器部件（SWT Browser 所需的 WebKit）时，以只读文本显示网页的文字。
 */
public class WebBrowser extends Composite {

	private Browser browser;

	private Text text;

	public WebBrowser(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		try {
			browser = new Browser(this, SWT.NONE);
		} catch (SWTError e) {
			text = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		}
	}

	public void setText(String html) {
		if (browser != null) {
			browser.setText(html);
		} else {
			// Line-break tags and closing div and legend tags become newlines before all remaining
			// tags are dropped. &amp; is unescaped last, so &amp;lt; ends as &lt; rather than <.
			text.setText(html.replaceAll("(?i)<br>|</div>|</legend>", "\n").replaceAll("<[^>]*>", "")
					.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
		}
	}

	/** url 为 null 时清空 */
	public void setUrl(String url) {
		if (url == null) {
			setText("");
		} else if (browser != null) {
			browser.setUrl(url);
		} else {
			try {
				// In fallback mode the URL is read as a file URI in UTF-8 and the head section is
				// removed so its contents don't show as text. On any failure the URL string itself
				// is shown.
				setText(new String(Files.readAllBytes(Paths.get(new URI(url))), StandardCharsets.UTF_8)
						.replaceAll("(?s)<head>.*</head>", ""));
			} catch (Exception e) {
				setText(url);
			}
		}
	}
}
