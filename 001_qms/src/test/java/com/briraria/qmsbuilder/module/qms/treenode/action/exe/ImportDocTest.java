package com.briraria.qmsbuilder.module.qms.treenode.action.exe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.system.ui.reader.MSWordReader;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.ImportManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.framework.spring.ObjectFactory;
import com.lowagie.text.Font;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A .pdf imported into the manual the way ImportDocExecutor does it, through the beans it takes. */
class ImportDocTest {

	@TempDir
	Path dir;

	QMSDocumentManager docs;
	ImportManager importManager;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		importManager = (ImportManager) ObjectFactory.getObject("importManager");
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	@Test
	void headingsBecomeChaptersAndTextParagraphsReplacingTheOldContent() throws Exception {
		Document manual = docs.getDocumentOfQMS();
		assertEquals(0, importManager.isExistContent(manual.getId()));
		DocumentDef def = new DocumentDef();
		def.setType(1);
		ChapterDef scope = new ChapterDef();
		scope.setTitle("Old scope");
		def.addTochapterDefs(scope);
		((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveDocumentDef(def);
		assertEquals(1, importManager.isExistContent(manual.getId()));
		Chapter old = new Chapter();
		old.setTitle("Old chapter");
		old.setTitleNum("0001");
		old.setDocument(manual);
		old.setChapterDef(scope);
		docs.saveChapter(old);
		Paragraph text = new Paragraph();
		text.setContent("Old text");
		text.setChapter(old);
		docs.insertParagraph(text, -1);
		assertEquals(2, importManager.isExistContent(manual.getId()));

		String pdf = dir.resolve("manual.pdf").toString();
		com.lowagie.text.Document out = new com.lowagie.text.Document();
		com.lowagie.text.pdf.PdfWriter.getInstance(out, new FileOutputStream(pdf));
		out.open();
		out.add(new com.lowagie.text.Paragraph("Scope", new Font(Font.HELVETICA, 18)));
		out.add(new com.lowagie.text.Paragraph("This manual applies to the whole company.", new Font(Font.HELVETICA, 11)));
		out.add(new com.lowagie.text.Paragraph("Terms", new Font(Font.HELVETICA, 14)));
		out.add(new com.lowagie.text.Paragraph("Words have their usual meaning.", new Font(Font.HELVETICA, 11)));
		out.add(new com.lowagie.text.Paragraph("Duties", new Font(Font.HELVETICA, 18)));
		out.add(new com.lowagie.text.Paragraph("The manager is responsible.", new Font(Font.HELVETICA, 11)));
		out.close();

		MSWordReader wordReader = (MSWordReader) ObjectFactory.getObject("wordReader");
		importManager.importDOC(manual.getId(), 1, wordReader.readByte(wordReader.toXMLTempFile(pdf)));

		List<String> tree = new ArrayList<String>();
		for (Chapter c : docs.getChaptersOfDocument(manual.getId())) {
			tree.add(c.getTitle() + paragraphs(c));
			for (Chapter sub : docs.getSubChaptersOfChapter(c.getId())) {
				tree.add("  " + sub.getTitle() + paragraphs(sub));
			}
		}
		assertEquals(List.of("Scope[This manual applies to the whole company.]", "  Terms[Words have their usual meaning.]",
				"Duties[The manager is responsible.]"), tree);
		assertTrue(((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).getDocumentDefByType(1)
				.getChapterDefs().isEmpty());
	}

	private List<String> paragraphs(Chapter chapter) {
		List<String> result = new ArrayList<String>();
		for (Paragraph p : docs.getParagraphsOfChapter(chapter.getId())) {
			result.add(p.getContent());
		}
		return result;
	}
}
