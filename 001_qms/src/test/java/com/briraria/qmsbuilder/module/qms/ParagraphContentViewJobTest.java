/*
 * Drives the paragraph page of a chapter, the chapter preview and the create-chapter action
 * against a database kept in a per-test temporary directory, clicking buttons, menus and dialogs
 * by firing SWT events directly. Each test builds its data through QMSDocumentManager and opens a
 * ParagraphContentView in a fresh shell. It acts on the view's table through select, menu, button
 * and drop, then reads the stored rows back to check order, content and logs. openDatabase points
 * HibernateUtil.DB_DIR at the temporary directory before any manager is fetched, and closeDatabase
 * disposes the shell before HibernateUtil.close.
 */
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
import com.briraria.app.xflow.qms.model.QmsLaw;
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

/** Adding a chapter to a document (Q8), the paragraph page of a chapter (Q9) and its preview (Q10). */
class ParagraphContentViewJobTest {

	/**
	 * JUnit gives each test a directory of its own and removes it afterwards, so no test sees
	 * another test's database files.
	 */
	@TempDir
	Path dir;

	/**
	 * Fetched again before every test, and used both to build fixtures and to read back what the
	 * view stored.
	 */
	QMSDocumentManager docs;

	/**
	 * Parent of the view's controls. It is disposed after each test so that no widgets carry over.
	 */
	Shell shell;

	@BeforeEach
	void openDatabase() {
		// Set before the manager is fetched, so that this test's database work goes to the
		// temporary directory.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeDatabase() {
		shell.dispose();
		// Runs after the shell is gone, ending this test's database use before JUnit removes the
		// directory.
		HibernateUtil.close();
	}

	/**
	 * Saves a type-1 document. With withDefinition, a type-1 DocumentDef is saved first and
	 * attached, so the document is stored pointing at a persisted definition. The create-chapter
	 * test uses the false case to show the action disabled.
	 */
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

	/**
	 * Depth-first walk, parent before children, over every descendant. Because of this order, the
	 * lookups below take the first match in that order.
	 */
	private static List<Control> all(Composite parent) {
		List<Control> result = new ArrayList<Control>();
		for (Control c : parent.getChildren()) {
			result.add(c);
			if (c instanceof Composite) {
				result.addAll(all((Composite) c));
			}
		}
		return result;
	}

	/**
	 * Returns the first control of the given type. fail throws, so its return value only satisfies
	 * the compiler, and this method never returns null.
	 */
	private static <T> T find(Composite parent, Class<T> type) {
		for (Control c : all(parent)) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
		}
		return fail("no " + type.getSimpleName());
	}

	/**
	 * Fires Selection on the first button with exactly this label, reaching its listeners the way
	 * a click would.
	 */
	private static void button(Composite parent, String label) {
		for (Control c : all(parent)) {
			if (c instanceof Button && ((Button) c).getText().equals(label)) {
				c.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		fail("no button " + label);
	}

	/**
	 * setSelection alone notifies no listeners, so Selection is fired as well, with item set for
	 * listeners that read the row from event.item.
	 */
	private static void select(Table table, int row) {
		table.setSelection(row);
		Event e = new Event();
		e.item = table.getItem(row);
		table.notifyListeners(SWT.Selection, e);
	}

	/**
	 * Show is fired first, so a menu that fills or enables its items when shown has them in place
	 * before the label is looked up.
	 */
	private static void menu(Table table, String label) {
		Menu menu = table.getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(label)) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		fail("no menu item " + label);
	}

	/**
	 * Answers the dialog titled 段落 by typing the name into text field 2 and the content into field
	 * 3, then pressing 确定. The new paragraph lands after the selected row, as the A, C, B order
	 * below shows.
	 */
	private void insert(Table table, String name, String content) {
		new DialogDriver().on("段落", type(2, name).andThen(type(3, content)).andThen(press("确定")))
				.run(() -> menu(table, "插入段落"));
	}

	/** Drops the row "from" (its first-column text, as the drag source sends it) onto the row "to". */
	private static void drop(Table table, int from, int to) throws Exception {
		// DNDEvent is package-private in SWT. It is therefore loaded by name and its constructor
		// opened by reflection to build the event that the drop listeners take.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> make = dndEvent.getDeclaredConstructor();
		make.setAccessible(true);
		Event e = (Event) make.newInstance();
		e.widget = table;
		e.item = table.getItem(to);
		e.data = table.getItem(from).getText();
		// The table's DropTarget is stored under DND.DROP_TARGET_KEY. Its listeners are called
		// with drop only, skipping dragOver and dropAccept.
		DropTarget target = (DropTarget) table.getData(DND.DROP_TARGET_KEY);
		Constructor<DropTargetEvent> wrap = DropTargetEvent.class.getConstructor(dndEvent);
		for (DropTargetListener l : target.getDropListeners()) {
			l.drop(wrap.newInstance(e));
		}
	}

	/**
	 * Turns each stored paragraph into a name=content string, in the order the manager returns
	 * them, so one list comparison checks both order and text.
	 */
	private List<String> paragraphs(Chapter c) {
		List<String> result = new ArrayList<String>();
		for (Paragraph p : docs.getParagraphsOfChapter(c.getId())) {
			result.add(p.getName() + "=" + p.getContent());
		}
		return result;
	}

	/**
	 * Chapter 0001 of a fresh document that has a definition.
	 */
	private Chapter chapter() {
		Chapter chapter = new Chapter();
		chapter.setDocument(document(true));
		chapter.setTitle("范围");
		chapter.setTitleNum("0001");
		docs.saveChapter(chapter);
		return chapter;
	}

	/**
	 * The controls are created in the test shell before the chapter node is given as input.
	 */
	private ParagraphContentView open(Chapter chapter) {
		ParagraphContentView view = new ParagraphContentView();
		view.createPartControl(shell);
		view.setInput(new CasualChapterNode(chapter, 1, 1));
		return view;
	}

	@Test
	void paragraphsAreInsertedReorderedAppliedRevertedAndDeleted() throws Exception {
		Chapter chapter = chapter();
		ParagraphContentView view = open(chapter);
		Composite page = (Composite) view.getControl();
		Table table = find(page, Table.class);

		// Three dialogs are answered in turn: the paragraph dialog confirmed while empty, the
		// warning closed with OK, and then the dialog filled with A and 甲. The second dialog seen
		// must be the empty-content warning.
		List<String> seen = new DialogDriver().on("段落", press("确定")).on("提示信息", press("OK"))
				.on("段落", type(2, "A").andThen(type(3, "甲")).andThen(press("确定")))
				.run(() -> menu(table, "插入段落"));
		assertEquals("提示信息:段落内容不能为空！", seen.get(1));
		// With row 0 (A) selected, B goes after A. With row 0 selected again, C also goes after A
		// and pushes B to third, giving A, C, B.
		select(table, 0);
		insert(table, "B", "乙");
		select(table, 0);
		insert(table, "C", "丙");
		assertEquals(List.of("A=甲", "C=丙", "B=乙"), paragraphs(chapter));
		// Dropping row 2 (B) onto row 1 (C) puts B before C. Row 1's first column then reads 2.
		drop(table, 2, 1);
		assertEquals(List.of("A=甲", "B=乙", "C=丙"), paragraphs(chapter));
		assertEquals("2", table.getItem(1).getText(0));

		// Edits row 0: field 3 of the general composite becomes 甲一, and 应用 stores it.
		select(table, 0);
		button(page, "修改");
		DialogDriver.texts(find(page, ParagraphGeneralComposite.class)).get(3).setText("甲一");
		button(page, "应用");
		// A second edit, to 作废, is dropped with 撤销, so 作废 is never stored.
		select(table, 0);
		button(page, "修改");
		DialogDriver.texts(find(page, ParagraphGeneralComposite.class)).get(3).setText("作废");
		button(page, "撤销");
		assertEquals(List.of("A=甲一", "B=乙", "C=丙"), paragraphs(chapter));
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		Paragraph a = docs.getParagraphsOfChapter(chapter.getId()).get(0);
		// After one insert, one applied edit and one reverted edit, paragraph A must have exactly
		// two log entries.
		assertEquals(2, common.getQmsLogByLinkIdAndObjectName("Paragraph", a.getId()).size());

		select(table, 2);
		// Deleting row 2 (C) asks for confirmation first, and answering Yes removes it.
		new DialogDriver().on("询问信息", press("Yes")).run(() -> menu(table, "删除段落"));
		assertEquals(List.of("A=甲一", "B=乙"), paragraphs(chapter));
	}

	@Test
	void aParagraphInsertedAfterOneWithALawGetsACopyAndTheOtherKeepsIt() {
		// Paragraph A is stored with one attached law. After B is inserted behind it, every stored
		// paragraph, old and new, must report a law whose content is 第一条.
		Chapter chapter = chapter();
		Paragraph a = new Paragraph();
		a.setChapter(chapter);
		a.setContent("甲");
		QmsLaw law = new QmsLaw();
		law.setContent("第一条");
		a.setQmsLaws(new ArrayList<QmsLaw>(List.of(law)));
		docs.insertParagraph(a, 0);
		Table table = find((Composite) open(chapter).getControl(), Table.class);
		select(table, 0);
		insert(table, "B", "乙");
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		for (Paragraph p : docs.getParagraphsOfChapter(chapter.getId())) {
			assertEquals("第一条", common.getQmsLawsByLinkIdAndObjectName("Paragraph", p.getId()).get(0).getContent());
		}
	}

	@Test
	void thePreviewShowsTheChapterWithTheSelectedParagraphMarkedAndPreviewActionSwitchesBack() throws Exception {
		Chapter chapter = chapter();
		// Both paragraphs are inserted at position 5, beyond the chapter's size. The preview check
		// below shows them stored in insertion order, 甲 then 乙.
		for (String content : new String[] { "甲", "乙 <b>" }) {
			Paragraph p = new Paragraph();
			p.setChapter(chapter);
			p.setContent(content);
			docs.insertParagraph(p, 5);
		}
		ParagraphContentView view = open(chapter);
		Paragraph second = docs.getParagraphsOfChapter(chapter.getId()).get(1);
		// The preview is written to a file, and that file is read back here.
		String html = Files.readString(
				new ParagraphExecutor(view).preview(chapter, new StructuredSelection(second)).toPath());
		// The chapter title must appear as an h2. The first paragraph must sit in a plain div and
		// the selected second one in a div with id selected. The second paragraph's < and > must
		// be escaped as &lt; and &gt;.
		assertTrue(html.matches("(?s).*<h2>[^<]*范围</h2><div><p>甲</p></div><div id=\"selected\"[^>]*><p>乙 &lt;b&gt;</p>.*"), html);

		// view.preview switches the view into preview mode, and running PreviewAction switches it
		// back.
		view.preview();
		assertTrue(view.isPreveiw());
		new PreviewAction().run();
		assertFalse(view.isPreveiw());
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
		// A bare Action receives the enabled state that selectionChanged sets.
		Action action = new Action() {
		};
		CreateChapterAction create = new CreateChapterAction();
		// For a document saved without a definition, the action stays disabled.
		create.selectionChanged(action, new StructuredSelection(new BaseDocumentNode(document(false))));
		assertFalse(action.isEnabled());

		Document d = document(true);
		create.selectionChanged(action, new StructuredSelection(new BaseDocumentNode(d)));
		assertTrue(action.isEnabled());
		// A title of two spaces counts as empty and brings up the warning as the second dialog.
		// Then 范围 is entered and saved.
		List<String> seen = new DialogDriver().on("章节", type(2, "  ").andThen(press("确定")))
				.on("提示信息", press("OK")).on("章节", type(2, "范围").andThen(press("确定")))
				.run(() -> create.run(action));
		assertEquals("提示信息:章节标题不能为空！", seen.get(1));
		new DialogDriver().on("章节", type(2, "引用文件").andThen(press("确定"))).run(() -> create.run(action));
		// Chapters are numbered 0001 and 0002 in creation order.
		assertEquals(List.of("0001 范围", "0002 引用文件"), titles(d));
	}
}
