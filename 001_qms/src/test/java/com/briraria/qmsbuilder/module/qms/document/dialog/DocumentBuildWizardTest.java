/*
 * Produces the manual through DocumentBuildWizard as its dialog would, then reads back what was
 * written. The build helper fills the path page's check boxes and folder fields by child index,
 * calls performFinish directly and returns the listener the wizard reports to. One test stores a
 * manual with cover, content header and footer, nested chapters and a paragraph, then checks the
 * PDF text through PDFBox and the RTF text. The other checks that ticking no format writes
 * nothing, and how the path page judges completion.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.HeaderFooterFormat;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.document.BuildDocumentSuccessListener;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.util.ParagraphFormatUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Output of the manual through the build wizard, as BuildDocAction opens it. */
class DocumentBuildWizardTest {

	@TempDir
	Path dir;

	Shell shell;

	@BeforeEach
	void openDatabase() {
		// The database gets its own subfolder so the out folder beside it holds only what the
		// wizard writes, which the empty-listing check relies on.
		System.setProperty(HibernateUtil.DB_DIR, dir.resolve("db").toString());
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeDatabase() {
		shell.dispose();
		HibernateUtil.close();
	}

	@Test
	void writesCoverCatalogNumberedChaptersAndHeaderIntoPdfAndRtf() throws Exception {
		QMSDocumentManager docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		DocumentDef def = new DocumentDef();
		def.setType(1);
		// Index generation is on, so a catalog page with 目录 is expected in the PDF.
		def.setGenerateIndex(1);
		ChapterFormatUtil.createFormats(def);
		ParagraphFormatUtil.createFormat(def);
		CoverFormat cover = new CoverFormat();
		// Cover and header fields hold placeholders; the PDF check expects the serial and name to
		// appear in their place.
		cover.setContentUp("<<docid>>");
		cover.setContentMiddle("<<docname>>");
		cover.setContentDown("<<kind>>");
		def.setCoverFormat(cover);
		HeaderFooterFormat content = new HeaderFooterFormat();
		content.setHeaderLeft("<<docname>>");
		content.setFooterMiddle("<<pagenum>>");
		content.setPageFormat("第1页");
		def.setConentHeaderFooterFormat(content);
		((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveDocumentDef(def);
		// The manual document is fetched, not created, then given the serial and name that make up
		// the output file name: QM-01, a space, then 质量手册.
		Document manual = docs.getDocumentOfQMS();
		manual.setSerial("QM-01");
		manual.setName("质量手册");
		manual.setDocumentdef(def);
		docs.saveDocument(manual);
		// Title numbers are stored as 0001 and 0002 under each parent, yet the output is expected
		// to read 1, 1.1 and 2.
		Chapter scope = chapter(manual, null, "0001", "范围");
		chapter(manual, scope, "0001", "引用文件");
		chapter(manual, null, "0002", "职责");
		Paragraph text = new Paragraph();
		text.setContent("本手册适用于全公司。");
		text.setChapter(scope);
		docs.insertParagraph(text, -1);

		File out = Files.createDirectories(dir.resolve("out")).toFile();
		// The document is read again so the wizard gets it after its chapters and paragraph were
		// stored.
		Listener listener = build(out, true, true, docs.getDocumentOfQMS());

		assertTrue(listener.isSuccess());
		assertEquals(new File(out, "QM-01 质量手册.pdf").getPath(), listener.getPdfPath());
		String pdf;
		try (PDDocument d = PDDocument.load(new File(listener.getPdfPath()))) {
			pdf = new PDFTextStripper().getText(d);
		}
		for (String s : Arrays.asList("QM-01", "质量手册", "目录", "1 范围", "1.1 引用文件", "2 职责", "本手册适用于全公司。", "第3页")) {
			assertTrue(pdf.contains(s), s + " in\n" + pdf);
		}
		// ISO-8859-1 maps each byte to one char, so the ASCII text of the RTF can be searched as a
		// String.
		String rtf = new String(Files.readAllBytes(new File(listener.getRtfPath()).toPath()), "ISO-8859-1");
		assertTrue(listener.getRtfPath().endsWith("QM-01 质量手册.doc"));
		assertTrue(rtf.startsWith("{\\rtf1"));
		// Chinese text in the RTF is written as escapes, so the title is looked for in the form
		// rtfEscaped builds.
		assertTrue(rtf.contains("1.1 " + rtfEscaped("引用文件")), rtf);
		// the cover page keeps its own (here empty) header, not the content header
		assertTrue(rtf.contains("\\titlepg{\\footerf"), rtf);
	}

	@Test
	void pathPageAsksForAFolderAndNoFormatWritesNothing() throws Exception {
		QMSDocumentManager docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		File out = Files.createDirectories(dir.resolve("out")).toFile();
		Listener listener = build(out, false, false, docs.getDocumentOfQMS());
		// With neither box ticked, the wizard still finishes but reports no success and writes no
		// file.
		assertFalse(listener.isSuccess());
		assertEquals(0, out.list().length);

		FilePathPage page = new FilePathPage(FilePathPage.PAGE_NAME);
		page.createControl(shell);
		// c[4] is the PDF check box and c[6] its folder field. setSelection alone sends no event
		// in SWT, so the listener is fired by hand, and the page counts as incomplete until a
		// folder is typed.
		Control[] c = ((Composite) page.getControl()).getChildren();
		((Button) c[4]).setSelection(true);
		c[4].notifyListeners(SWT.Selection, null);
		assertFalse(page.isPageComplete());
		((Text) c[6]).setText(out.getPath());
		assertTrue(page.canCpt());
	}

	/** Ticks the formats on the path page, with the folder as a chosen one, and presses the output button. */
	private Listener build(File folder, boolean doc, boolean pdf, Document document) {
		Listener listener = new Listener();
		DocumentBuildWizard wizard = new DocumentBuildWizard(listener);
		FilePathPage filePathPage = new FilePathPage(FilePathPage.PAGE_NAME);
		wizard.addPage(filePathPage);
		ChoseDocPage choseDocPage = new ChoseDocPage(ChoseDocPage.PAGE_NAME);
		choseDocPage.setNodes(Arrays.asList(new BaseDocumentNode(document)));
		wizard.addPage(choseDocPage);
		DocumentBuildDialog dialog = new DocumentBuildDialog(shell, wizard);
		// create() builds the dialog and page controls, which getControl below needs.
		dialog.create();
		// Controls are read by position: 0 and 2 are the doc box and its folder, and 4 and 6 are
		// the PDF box and its folder. Each folder ends with a separator, so the expected path is
		// folder, one separator, then the file name.
		Control[] c = ((Composite) filePathPage.getControl()).getChildren();
		((Button) c[0]).setSelection(doc);
		((Text) c[2]).setText(folder.getPath() + File.separator);
		((Button) c[4]).setSelection(pdf);
		((Text) c[6]).setText(folder.getPath() + File.separator);
		// performFinish is called directly instead of through the finish button, and it must
		// return true even when no format is ticked.
		assertTrue(wizard.performFinish());
		dialog.close();
		return listener;
	}

	private static Chapter chapter(Document document, Chapter parent, String titleNum, String title) {
		Chapter c = new Chapter();
		c.setDocument(document);
		c.setParent(parent);
		c.setTitleNum(titleNum);
		c.setTitle(title);
		((QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager")).saveChapter(c);
		return c;
	}

	private static String rtfEscaped(String s) {
		StringBuilder b = new StringBuilder();
		for (char ch : s.toCharArray()) {
			b.append("\\u").append((int) ch).append('?');
		}
		return b.toString();
	}

	/** The listener as BuildDocAction makes it. */
	static class Listener implements BuildDocumentSuccessListener {
		/**
		 * Filled by the wizard during a build; the tests read them once performFinish returns.
		 */
		private String pdfPath;
		private String rtfPath;
		private boolean success;

		public String getPdfPath() { return pdfPath; }
		public void setPdfPath(String pdfPath) { this.pdfPath = pdfPath; }
		public String getRtfPath() { return rtfPath; }
		public void setRtfPath(String rtfPath) { this.rtfPath = rtfPath; }
		public boolean isSuccess() { return success; }
		public void success(boolean success) { this.success = success; }
	}
}
