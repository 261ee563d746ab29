/*
 * The caller sets the selected nodes and one or both output folders, then runs the task. run
 * reloads each node's document and calls write once per requested format. write resolves the
 * document definition and lays out the output in order, switching header and footer formats
 * between the front matter and the body. Text passes through phrase, which substitutes the
 * insertable items, and then text, which picks fonts. The pdf field set by write tells these
 * helpers which writer is active, so one instance must write one file at a time. The CJK base font
 * is loaded once and shared statically.
 */
package com.briraria.qms.common.document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.sql.Blob;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

import com.briraria.app.xflow.qms.base.util.ChapterOrderUtil;
import com.briraria.app.xflow.qms.base.util.ChapterSerialUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterFormat;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.HeaderFooterFormat;
import com.briraria.app.xflow.qms.model.ParagraphFormat;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsFontData;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.FontSelector;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.rtf.RtfWriter2;
import com.lowagie.text.rtf.headerfooter.RtfHeaderFooter;
import com.lowagie.text.rtf.headerfooter.RtfHeaderFooterGroup;
import com.lowagie.text.rtf.style.RtfFont;

/**
 * 输出体系文件：选中的每个文件按其文件定义写成 PDF 和 Word 可读的 RTF 文件（扩展名 .doc），
 * 存到所选的文件夹，文件名为文件编号和名称。依次写封面、目录、按章节格式编号的各级章节及其段落，
 * 页眉页脚取封面和正文的页眉页脚格式。PDF 中的中文用含中文字形的 TrueType 字体（IDENTITY_H 嵌入），
 * 字体文件取系统属性 qms.cjk.font，否则依次查找 CJK_FONTS。
 */
public class BuildDocumentTask implements IRunnableWithProgress {

	/**
	 * Each entry is a font path, optionally followed by ",index" to choose a face inside a
	 * TrueType collection. The suffix is stripped only for the existence check and kept for
	 * createFont.
	 */
	private static final String[] CJK_FONTS = { "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf",
			"/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc,0", "/usr/share/fonts/truetype/arphic/uming.ttc,0",
			"C:/Windows/Fonts/simsun.ttc,0" };

	/** 封面和页眉页脚中可插入的项，与文件定义对话框中的一致 */
	private static final String DOCID = "<<docid>>";
	private static final String DOCNAME = "<<docname>>";
	private static final String VERSION = "<<version>>";
	private static final String PUBLISHDATE = "<<pubdate>>";
	private static final String PICTURE = "<<pic>>";
	private static final String COMPANYNAME = "<<companyname>>";
	private static final String KIND = "<<kind>>";
	private static final String PAGENUM = "<<pagenum>>";

	/** 文件类型 1、2、3 的名称 */
	private static final String[] KINDS = { "", "质量手册", "程序文件", "工作须知" };

	/** 1 厘米的磅数；格式中的长度以 1/100 厘米存 */
	private static final float CM = 28.35f;

	private Shell shell;
	private BuildDocumentSuccessListener listener;
	private List<BaseDocumentNode> nodes;
	/**
	 * Output folders; a null folder means that format is not written.
	 */
	private String pdfPath;
	private String docPath;

	private QMSDocumentManager documentManager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	private QMSDocumentDefManager docDefManager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");

	/** 正在写 PDF（否则为 RTF） */
	private boolean pdf;
	/**
	 * Shared by all instances and loaded at most once by getCjkFont.
	 */
	private static BaseFont cjkFont;
	/**
	 * Looked up on the first use of the company name item and reused for the rest of this task.
	 */
	private String companyName;

	public BuildDocumentTask(Shell shell, BuildDocumentSuccessListener listener) {
		this.shell = shell;
		this.listener = listener;
	}

	/**
	 * 写出全部文件。没有文件或没有选择任何格式时不写，告知失败；写时出错则告知失败并抛出。
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		boolean success = false;
		// Counts the requested formats. For example, two nodes with both folders set give the
		// monitor 4 units of work.
		int formats = (pdfPath == null ? 0 : 1) + (docPath == null ? 0 : 1);
		monitor.beginTask("输出体系文件", nodes == null ? 0 : nodes.size() * formats);
		try {
			if (nodes != null && !nodes.isEmpty() && formats > 0) {
				for (BaseDocumentNode node : nodes) {
					// Cancellation is checked only between documents, so a document already being
					// written finishes first.
					if (monitor.isCanceled()) {
						throw new InterruptedException();
					}
					monitor.subTask(node.getName());
					// Each document is reloaded by id through the manager instead of using the
					// node's object.
					Document document = (Document) documentManager.get(Document.class, node.getDocument().getId());
					if (pdfPath != null) {
						// The listener keeps only the most recent path per format, i.e. that of
						// the last document written.
						listener.setPdfPath(write(document, pdfPath, true));
						monitor.worked(1);
					}
					if (docPath != null) {
						listener.setRtfPath(write(document, docPath, false));
						monitor.worked(1);
					}
				}
				// Set only when every document was written. An empty node list or no folder leaves
				// it false, so the listener is told of failure.
				success = true;
			}
		} catch (InterruptedException e) {
			// Interruption passes through unchanged, while any other error is wrapped as
			// IRunnableWithProgress requires.
			throw e;
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		} finally {
			// Reached on every exit, so the listener always gets the outcome and the monitor is
			// always closed.
			listener.success(success);
			monitor.done();
		}
	}

	private String write(Document document, String folder, boolean pdf) throws Exception {
		this.pdf = pdf;
		// The document's own definition wins. Otherwise the definition for the document's type is
		// fetched, using type 1 when the type is null.
		DocumentDef def = document.getDocumentdef() != null ? document.getDocumentdef()
				: docDefManager.getDocumentDefByType(document.getType() == null ? 1 : document.getType());
		// Serial and name are joined by a space and trimmed, and characters not allowed in Windows
		// file names become "_". For example, serial "QP-01" and name "A/B" give "QP-01 A_B".
		String name = ((document.getSerial() == null ? "" : document.getSerial() + " ")
				+ (document.getName() == null ? "" : document.getName())).trim().replaceAll("[\\\\/:*?\"<>|]", "_");
		// A file of the same name in the folder is overwritten.
		File file = new File(folder, name + (pdf ? ".pdf" : ".doc"));
		List<ChapterFormat> formats = def == null ? null : def.getChapterFormats();
		ParagraphFormat paragraphFormat = def == null ? null : first(def.getParagraphFormats());
		CoverFormat cover = def == null ? null : def.getCoverFormat();
		// The table of contents is written only when generateIndex equals 1.
		boolean catalog = def != null && Integer.valueOf(1).equals(def.getGenerateIndex());
		List<Chapter> chapters = ChapterOrderUtil.getTopChapters(document.getChapters(), null);

		com.lowagie.text.Document out = new com.lowagie.text.Document(PageSize.A4);
		OutputStream stream = new FileOutputStream(file);
		try {
			// The writer must be attached to the document before open is called.
			if (pdf) {
				PdfWriter.getInstance(out, stream);
			} else {
				RtfWriter2.getInstance(out, stream);
			}
			// Set before open so the first page already has it: the cover format when there is a
			// cover, otherwise the content format.
			setHeaderFooter(out, document, def == null ? null
					: cover != null ? def.getCoverHeaderFooterFormat() : def.getConentHeaderFooterFormat(), false, null);
			out.open();
			if (cover != null) {
				writeCover(out, document, cover);
			}
			if (catalog) {
				// The table of contents starts a new page only after a cover; without a cover it
				// begins on the first page.
				if (cover != null) {
					out.newPage();
				}
				out.add(paragraph("目录", null, 16, Element.ALIGN_CENTER));
				writeCatalog(out, chapters, formats, 1);
			}
			// def is non-null here, because cover and catalog can only be set from a definition.
			// The content format is installed before the new page so the body starts with it. For
			// RTF with a cover, coverFirst keeps the cover format on the first page.
			if (cover != null || catalog) {
				setHeaderFooter(out, document, def.getConentHeaderFooterFormat(), !pdf && cover != null,
						def.getCoverHeaderFooterFormat());
				out.newPage();
			}
			writeChapters(out, chapters, formats, paragraphFormat, 1);
			// A document with no cover, contents or chapters still gets one empty line, so the
			// writer has content when it closes.
			if (cover == null && !catalog && chapters.isEmpty()) {
				out.add(Chunk.NEWLINE);
			}
		} finally {
			// The document is closed only if open was reached; the stream is closed either way.
			if (out.isOpen()) {
				out.close();
			}
			stream.close();
		}
		return file.getAbsolutePath();
	}

	/** 封面的上、中、下三层文字，各用自己的字体，居中 */
	private void writeCover(com.lowagie.text.Document out, Document document, CoverFormat cover) throws Exception {
		// A null text gives an empty line at that position.
		String[] texts = { cover.getContentUp(), cover.getContentMiddle(), cover.getContentDown() };
		QmsFontData[] fonts = { cover.getUpQmsfontdata(), cover.getMiddleQmsfontdata(), cover.getDownQmsfontdata() };
		for (int i = 0; i < texts.length; i++) {
			Paragraph p = new Paragraph(phrase(texts[i], document, cover.getDateFormat(), cover.getQmsAttachment(),
					fonts[i], 16, 200));
			p.setAlignment(Element.ALIGN_CENTER);
			// 40 pt above the upper block and 150 pt above the middle and lower blocks.
			p.setSpacingBefore(i == 0 ? 40 : 150);
			out.add(p);
		}
	}

	/** 目录：各级章节的编号和标题，下级缩进 */
	private void writeCatalog(com.lowagie.text.Document out, List<Chapter> chapters, List<ChapterFormat> formats,
			int level) throws Exception {
		for (Chapter chapter : chapters) {
			Paragraph p = paragraph(title(chapter, formats), null, 12, Element.ALIGN_LEFT);
			// Each level indents another 24 pt; for example, level 3 sits at 48 pt.
			p.setIndentationLeft((level - 1) * 24);
			out.add(p);
			writeCatalog(out, chapter.getChapters(), formats, level + 1);
		}
	}

	/** 各级章节：标题按该级章节格式（编号、字体、对齐、缩进），段落按段落格式 */
	private void writeChapters(com.lowagie.text.Document out, List<Chapter> chapters, List<ChapterFormat> formats,
			ParagraphFormat paragraphFormat, int level) throws Exception {
		for (Chapter chapter : chapters) {
			// A chapter whose chapter definition asks for a page change starts on a new page.
			if (chapter.getChapterDef() != null && chapter.getChapterDef().isChangPage()) {
				out.newPage();
			}
			ChapterFormat format = null;
			// If several formats share a level, the last one wins. A level with no format gets a
			// 12 pt, left-aligned title without indent.
			for (int i = 0; formats != null && i < formats.size(); i++) {
				if (Integer.valueOf(level).equals(formats.get(i).getLevel())) {
					format = formats.get(i);
				}
			}
			Paragraph title = paragraph(title(chapter, formats), format == null ? null : first(format.getQmsFontDatas()),
					12, format == null ? Element.ALIGN_LEFT : align(format.getAlign()));
			// The indent is stored as text in hundredths of a centimetre. For example, "150" gives
			// 150 × 28.35 / 100 = 42.525 pt.
			title.setIndentationLeft(format == null ? 0 : hundredths(format.getIndent()) * CM / 100);
			title.setSpacingBefore(6);
			out.add(title);
			for (com.briraria.app.xflow.qms.model.Paragraph p : chapter.getParagraphs()) {
				writeParagraph(out, p, paragraphFormat);
			}
			writeChapters(out, chapter.getChapters(), formats, paragraphFormat, level + 1);
		}
	}

	private void writeParagraph(com.lowagie.text.Document out, com.briraria.app.xflow.qms.model.Paragraph p,
			ParagraphFormat format) throws Exception {
		// Only the first font of the paragraph format is used. Its height also drives the
		// first-line indent and line spacing below.
		QmsFontData font = format == null ? null : first(format.getQmsFontDatas());
		float size = font == null || font.getHeight() == null ? 12 : font.getHeight();
		Paragraph para = paragraph(p.getContent() == null ? "" : p.getContent(), font, 12,
				format == null ? Element.ALIGN_LEFT : align(format.getAlignStyle()));
		if (format != null) {
			// Left and right indents and the spacing before and after are in hundredths of a
			// centimetre, like the chapter indent.
			para.setIndentationLeft(format.getLeftRetract() * CM / 100);
			para.setIndentationRight(format.getRightRetract() * CM / 100);
			if ("首行缩进".equals(format.getSpecialIndent())) {
				// The first-line indent is specialType times the font size. For example, 2 with a
				// 12 pt font gives 24 pt.
				para.setFirstLineIndent(format.getSpecialType() * size);
			}
			para.setSpacingBefore(format.getBeforParagraph() * CM / 100);
			para.setSpacingAfter(format.getAfterParagraph() * CM / 100);
			// lineSpaceValue is stored in hundredths, so 150 gives 1.5.
			float value = format.getLineSpaceValue() / 100f;
			String space = format.getLineSpace() == null ? "" : format.getLineSpace();
			// A single line is 1.5 times the font size; at 12 pt it is 18 pt. "1.5倍行距" then gives
			// 27 pt and "2倍行距" 36 pt. "多倍行距" with value 1.5 gives 27 pt. "固定值" treats value as
			// centimetres, and "最小值" uses that length but no less than a single line. Any other
			// text gives a single line.
			float single = size * 1.5f;
			para.setLeading(space.equals("1.5倍行距") ? single * 1.5f : space.equals("2倍行距") ? single * 2
					: space.equals("固定值") ? value * CM : space.equals("最小值") ? Math.max(value * CM, single)
					: space.equals("多倍行距") ? single * value : single);
		}
		out.add(para);
		// The chart image is fitted within the page width minus 144 pt and half the page height,
		// about 451 × 421 pt on A4.
		if (p.getChartData() != null && p.getChartData().length > 0) {
			Image image = Image.getInstance(p.getChartData());
			image.scaleToFit(PageSize.A4.getWidth() - 144, PageSize.A4.getHeight() / 2);
			out.add(image);
		}
	}

	private String title(Chapter chapter, List<ChapterFormat> formats) {
		String serial = ChapterSerialUtil.getChapterSerial(chapter, formats, ChapterOrderUtil.getIChapterOrder());
		// When the utility returns no serial, the title stands alone.
		return serial == null ? chapter.getTitle() : serial + " " + chapter.getTitle();
	}

	/**
	 * 页眉为左、中、右三段文字连起，页脚同；含页码项时按页码格式在该处显示页码。
	 * RTF 整个文件只有一组页眉页脚，coverFirst 时首页（封面）用 coverFormat 的
	 */
	private void setHeaderFooter(com.lowagie.text.Document out, Document document, HeaderFooterFormat format,
			boolean coverFirst, HeaderFooterFormat coverFormat) throws Exception {
		// write calls this twice per document, so the previous header and footer are cleared
		// first.
		out.resetHeader();
		out.resetFooter();
		HeaderFooter[] hf = headerFooters(document, format);
		if (coverFirst) {
			HeaderFooter[] first = headerFooters(document, coverFormat);
			for (int i = 0; i < hf.length; i++) {
				RtfHeaderFooterGroup group = new RtfHeaderFooterGroup();
				// A missing cover item becomes an empty header or footer on the first page, so the
				// cover page shows an empty one.
				group.setHeaderFooter(first[i] != null ? first[i] : new HeaderFooter(new Phrase(""), false),
						RtfHeaderFooter.DISPLAY_FIRST_PAGE);
				if (hf[i] != null) {
					group.setHeaderFooter(hf[i], RtfHeaderFooter.DISPLAY_ALL_PAGES);
				}
				// RtfHeaderFooterGroup is itself a HeaderFooter, so it replaces the plain item in
				// the same slot.
				hf[i] = group;
			}
		}
		// Null items leave the document with no header or no footer.
		if (hf[0] != null) {
			out.setHeader(hf[0]);
		}
		if (hf[1] != null) {
			out.setFooter(hf[1]);
		}
	}

	/** 页眉和页脚，没有的为 null */
	private HeaderFooter[] headerFooters(Document document, HeaderFooterFormat format) throws Exception {
		// Index 0 is the header and index 1 the footer; without a format both are null.
		return format == null ? new HeaderFooter[2] : new HeaderFooter[] {
				headerFooter(document, format, format.getHeaderLeft(), format.getHeaderMiddle(), format.getHeaderRight()),
				headerFooter(document, format, format.getFooterLeft(), format.getFooterMiddle(), format.getFooterRight()) };
	}

	private HeaderFooter headerFooter(Document document, HeaderFooterFormat format, String left, String middle,
			String right) throws Exception {
		// Non-empty parts are joined with four spaces. For example, "A", null and "B" give "A
		// B". All-blank text yields no header or footer.
		String text = join(join(left, middle), right);
		if (text.trim().length() == 0) {
			return null;
		}
		HeaderFooter hf;
		// Only the first page-number item is used; the text before it and after it become the two
		// phrases around the number.
		int page = text.indexOf(PAGENUM);
		if (page < 0) {
			hf = new HeaderFooter(phrase(text, document, format), false);
		} else {
			// 页码格式如"第1页"：1 前的为前缀，有"第"时后跟"页"
			String pageFormat = format.getPageFormat() == null ? "1" : format.getPageFormat();
			// Page format "第1页" gives prefix "第", and the suffix "页" is added after the number. "-
			// 1 -" gives prefix "- " and no suffix. A format without "1" gives an empty prefix.
			String prefix = pageFormat.substring(0, Math.max(0, pageFormat.indexOf('1')));
			hf = new HeaderFooter(phrase(text.substring(0, page) + prefix, document, format),
					phrase((prefix.startsWith("第") ? "页" : "") + text.substring(page + PAGENUM.length()), document, format));
		}
		// The item is aligned left when only the left part is set, right when only the right part
		// is set, and centred otherwise.
		boolean onlyLeft = isEmpty(middle) && isEmpty(right);
		boolean onlyRight = isEmpty(left) && isEmpty(middle);
		hf.setAlignment(onlyLeft ? Element.ALIGN_LEFT : onlyRight ? Element.ALIGN_RIGHT : Element.ALIGN_CENTER);
		hf.setBorder(Rectangle.NO_BORDER);
		return hf;
	}

	private Phrase phrase(String text, Document document, HeaderFooterFormat format) throws Exception {
		// Header and footer text defaults to 9 pt, and pictures are fitted to at most 24 pt of
		// height.
		return phrase(text, document, format.getDateFormat(), format.getQmsAttachment(), format.getQmsfontdata(), 9, 24);
	}

	/** 替换插入项后的文字，图片项换为图片（按高度缩放） */
	private Phrase phrase(String text, Document document, String dateFormat, QmsAttachment picture, QmsFontData font,
			float defaultSize, float pictureHeight) throws Exception {
		Phrase phrase = new Phrase();
		// Splitting with -1 keeps trailing empty parts, so each picture item, including one at the
		// very end, becomes a boundary where the image is inserted. For example, "a<<pic>>" gives
		// "a" and "", and the image follows "a".
		String[] parts = replace(text == null ? "" : text, document, dateFormat).split(PICTURE, -1);
		for (int i = 0; i < parts.length; i++) {
			Blob blob = picture == null ? null : picture.getContent();
			// With no picture attachment, the picture item simply disappears from the text.
			if (i > 0 && blob != null) {
				// JDBC Blob positions start at 1, so this reads the whole content.
				Image image = Image.getInstance(blob.getBytes(1, (int) blob.length()));
				image.scaleToFit(PageSize.A4.getWidth() / 2, pictureHeight);
				phrase.add(new Chunk(image, 0, 0, true));
			}
			phrase.add(text(parts[i], font, defaultSize));
		}
		// 页眉页脚的页码用此字体
		phrase.setFont(font(font, defaultSize));
		return phrase;
	}

	private String replace(String text, Document document, String dateFormat) {
		// The company name is looked up only when the text actually contains the item.
		if (text.contains(COMPANYNAME) && companyName == null) {
			QmsElement own = ((QMSElementManager) ObjectFactory.getObject("qmsElementManager")).getOwnQmsElement();
			companyName = own == null || own.getName() == null ? "" : own.getName();
		}
		// 日期格式如 m/d/yyyy，m 为月
		String pattern = isEmpty(dateFormat) ? "yyyy-MM-dd" : dateFormat.replace('m', 'M');
		int type = document.getType() == null ? 0 : document.getType();
		// The version and both chapter items are always replaced by empty text. The publish date
		// is the current date formatted by the pattern. A type outside 1 to 3 gives an empty kind.
		return text.replace(DOCID, document.getSerial() == null ? "" : document.getSerial())
				.replace(DOCNAME, document.getName() == null ? "" : document.getName()).replace(VERSION, "")
				.replace(PUBLISHDATE, new SimpleDateFormat(pattern).format(new Date()))
				.replace(COMPANYNAME, companyName == null ? "" : companyName)
				.replace(KIND, type > 0 && type < KINDS.length ? KINDS[type] : "").replace("<<chapter>>", "")
				.replace("<<chapternum>>", "");
	}

	private Paragraph paragraph(String text, QmsFontData font, float defaultSize, int alignment) throws Exception {
		Paragraph p = new Paragraph(text(text, font, defaultSize));
		// Leading is 1.5 times the font size, e.g. 18 pt for 12 pt text.
		p.setLeading((font == null || font.getHeight() == null ? defaultSize : font.getHeight()) * 1.5f);
		p.setAlignment(alignment);
		return p;
	}

	/**
	 * 按字体写的文字。RTF 用字体名称本身；PDF 的西文用 Helvetica，其余用含中文字形的字体。
	 * 样式与 SWT 相同：1 粗体，2 斜体。
	 */
	private Phrase text(String text, QmsFontData font, float defaultSize) throws Exception {
		Font latin = font(font, defaultSize);
		if (!pdf) {
			return new Phrase(text, latin);
		}
		// The CJK font takes the same size and style as the Latin one, so mixed text stays
		// uniform.
		return pdfText(text, latin, new Font(getCjkFont(), latin.getSize(), latin.getStyle()));
	}

	/** PDF 的文字：中文字体不含西文字形，西文用 latin，其余用 cjk；流程图的 PDF 也用它 */
	public static Phrase pdfText(String text, Font latin, Font cjk) {
		FontSelector selector = new FontSelector();
		selector.addFont(latin);
		selector.addFont(cjk);
		// FontSelector takes fonts in order, so a character is set in Helvetica when it has the
		// glyph and falls back to the CJK font otherwise.
		return selector.process(text);
	}

	/** RTF 的字体；PDF 的西文字体 */
	private Font font(QmsFontData font, float defaultSize) {
		float size = font == null || font.getHeight() == null ? defaultSize : font.getHeight();
		// Only the bold and italic bits are kept; for example, style 3 stays bold italic and other
		// bits are dropped.
		int style = font == null || font.getStyle() == null ? Font.NORMAL : font.getStyle() & (Font.BOLD | Font.ITALIC);
		return pdf ? new Font(Font.HELVETICA, size, style)
				: new RtfFont(font == null || font.getName() == null ? "宋体" : font.getName(), size, style);
	}

	/** PDF 的中文字体，流程图的 PDF 也用它 */
	public static BaseFont getCjkFont() throws DocumentException, IOException {
		if (cjkFont == null) {
			// The system property takes precedence over the built-in list.
			String path = System.getProperty("qms.cjk.font");
			for (int i = 0; path == null && i < CJK_FONTS.length; i++) {
				// The first entry whose file exists is used, in list order.
				if (new File(CJK_FONTS[i].replaceFirst(",\\d+$", "")).exists()) {
					path = CJK_FONTS[i];
				}
			}
			if (path == null) {
				throw new IOException("找不到含中文字形的字体文件，请用系统属性 qms.cjk.font 指定");
			}
			// Identity-H encoding with embedding.
			cjkFont = BaseFont.createFont(path, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
		}
		return cjkFont;
	}

	private static int align(String align) {
		if ("右对齐".equals(align)) {
			return Element.ALIGN_RIGHT;
		}
		if ("居中对齐".equals(align)) {
			return Element.ALIGN_CENTER;
		}
		// Any unrecognised or null alignment falls back to left.
		return "两端对齐".equals(align) ? Element.ALIGN_JUSTIFIED : Element.ALIGN_LEFT;
	}

	private static int hundredths(String value) {
		// Blank or null text counts as 0.
		return isEmpty(value) ? 0 : Integer.parseInt(value.trim());
	}

	private static <T> T first(Collection<T> list) {
		return list == null || list.isEmpty() ? null : list.iterator().next();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String join(String a, String b) {
		// An empty a yields b, or "" when b is null; an empty b yields a.
		return isEmpty(a) ? (b == null ? "" : b) : isEmpty(b) ? a : a + "    " + b;
	}

	public void setNodes(List<BaseDocumentNode> nodes) {
		this.nodes = nodes;
	}

	public void setPdfPath(String pdfPath) {
		this.pdfPath = pdfPath;
	}

	public void setDocPath(String docPath) {
		this.docPath = docPath;
	}
}
