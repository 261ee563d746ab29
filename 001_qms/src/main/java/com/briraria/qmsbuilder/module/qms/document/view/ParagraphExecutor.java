/*
 * Builds an HTML preview of a chapter: its numbered title, its paragraphs (text and any chart
 * image), then each subchapter in turn down to every level. Paragraphs and subchapters come from
 * the qmsDocumentManager bean. The page is written to a new temporary file. A paragraph equal to
 * the first selected element is highlighted, and a script scrolls to it.
 */
package com.briraria.qmsbuilder.module.qms.document.view;

import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.registry.IViewPage;
import com.briraria.framework.spring.ObjectFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.UUID;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * 段落内容页的预览：章节（编号和标题）、它的段落和各级下级章节写成一个临时 HTML 文件，
 * 选中的段落突出显示并滚动到它。
 */
public class ParagraphExecutor {

	private IViewPage view;

	private QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	public ParagraphExecutor(IViewPage view) {
		this.view = view;
	}

	/**
	 * @return 预览文件；没有章节或写文件出错时为 null
	 */
	public File preview(Chapter chapter, ISelection selection) {
		if (chapter == null) {
			return null;
		}
		// Only the first selected element is highlighted; other selections highlight nothing.
		Object selected = selection instanceof IStructuredSelection
				? ((IStructuredSelection) selection).getFirstElement() : null;
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>");
		html.append(escape(chapter.getTitle())).append("</title></head><body>");
		appendChapter(html, chapter, 1, selected);
		if (selected != null) {
			// Added only when something is selected. The script does nothing when the selection is
			// not a paragraph of this chapter tree, because no element has the id.
			html.append("<script>var e=document.getElementById('selected');if(e)e.scrollIntoView();</script>");
		}
		html.append("</body></html>");
		try {
			// A random UUID prefix gives each preview its own file.
			File file = File.createTempFile(UUID.randomUUID().toString(), ".htm");
			Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void appendChapter(StringBuilder html, Chapter chapter, int level, Object selected) {
		// The top chapter is h2, its children h3, and level 5 and deeper all use h6, the deepest
		// HTML heading.
		int h = Math.min(level + 1, 6);
		html.append("<h").append(h).append('>')
				.append(escape(ChapterSerialUtil.getChapterSerialAndTitle(chapter, ChapterOrderUtil.getIChapterOrder())))
				.append("</h").append(h).append('>');
		for (Paragraph p : manager.getParagraphsOfChapter(chapter.getId())) {
			html.append(p.equals(selected) ? "<div id=\"selected\" style=\"background:#ffffcc\">" : "<div>");
			if (p.getContent() != null) {
				// Escaping comes before the newline replacement, so the added <br> tags are not
				// escaped themselves.
				html.append("<p>").append(escape(p.getContent()).replace("\n", "<br>")).append("</p>");
			}
			if (p.getChartData() != null) {
				// Chart bytes are inlined as a base64 PNG data URI, so the file needs nothing
				// beside it.
				html.append("<img src=\"data:image/png;base64,")
						.append(Base64.getEncoder().encodeToString(p.getChartData())).append("\">");
			}
			html.append("</div>");
		}
		// Depth first: each subchapter's paragraphs and descendants come before the next sibling.
		for (Chapter sub : manager.getSubChaptersOfChapter(chapter.getId())) {
			appendChapter(html, sub, level + 1, selected);
		}
	}

	private static String escape(String s) {
		if (s == null) {
			return "";
		}
		// & is replaced first; otherwise the & in &lt; would be escaped again to &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
