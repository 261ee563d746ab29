package com.briraria.qmsbuilder.module.qms;

import static com.briraria.qmsbuilder.module.qms.DialogDriver.press;
import static com.briraria.qmsbuilder.module.qms.DialogDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.chapter.CasualChapterNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.document.view.ParagraphContentView;
import com.briraria.qmsbuilder.module.qms.document.view.ParagraphExecutor;
import com.briraria.qmsbuilder.module.qms.document.view.ParagraphGeneralComposite;
import com.briraria.qmsbuilder.module.qms.mainviewpart.CreateChapterAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.PreviewAction;

import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Adding a chapter to a document (Q8) through the popup action on document nodes. */
class CreateChapterJobTest {

	@TempDir
	Path dir;

	QMSDocumentManager docs;

	Shell shell;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeDatabase() {
		shell.dispose();
		HibernateUtil.close();
	}

	private Document document(boolean withDefinition) {
		Document d = new Document();
		d.setType(1);
		d.setName("质量手册");
		if (withDefinition) {
			DocumentDef def = new DocumentDef();
			def.setType(1);
			docs.save(def);
			d.setDocumentdef(def);
		}
		docs.saveDocument(d);
		return d;
	}

	private List<String> titles(Document d) {
		List<String> result = new ArrayList<String>();
		for (Chapter c : docs.getChaptersOfDocument(d.getId())) {
			result.add(c.getTitleNum() + " " + c.getTitle());
		}
		return result;
	}

	@Test
	void newChaptersAreStoredAfterTheDocumentsChaptersAndAnEmptyTitleIsRefused() {
		Action action = new Action() {
		};
		CreateChapterAction create = new CreateChapterAction();
		create.selectionChanged(action, new StructuredSelection(new BaseDocumentNode(document(false))));
		assertFalse(action.isEnabled());

		Document d = document(true);
		create.selectionChanged(action, new StructuredSelection(new BaseDocumentNode(d)));
		assertTrue(action.isEnabled());
		List<String> seen = new DialogDriver().on("章节", type(2, "  ").andThen(press("确定")))
				.on("提示信息", press("OK")).on("章节", type(2, "范围").andThen(press("确定")))
				.run(() -> create.run(action));
		assertEquals("提示信息:章节标题不能为空！", seen.get(1));
		new DialogDriver().on("章节", type(2, "引用文件").andThen(press("确定"))).run(() -> create.run(action));
		assertEquals(List.of("0001 范围", "0002 引用文件"), titles(d));
	}
}
