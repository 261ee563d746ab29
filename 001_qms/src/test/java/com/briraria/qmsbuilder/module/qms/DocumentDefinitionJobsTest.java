/*
 * Tests document definitions and document levels by building the definition dialog's parts on a
 * plain shell. It runs the tree's popup entries and answers the dialogs they open through
 * DialogDriver. openDefinition wires a DocumentDefDialogElement and a DocumentDefDialogOperation
 * around a given DocumentDef and publishes that definition through ChapterDefUtil.setDocDef. After
 * the tree edits, tests save ChapterDefUtil.getDocDef() or the definition they passed, then read
 * it back by type. Each test opens a database in its own temporary directory, closes it
 * afterwards, and clears the listeners held by DocumentRefreshManager.
 */
package com.briraria.qmsbuilder.module.qms;

import static com.briraria.qmsbuilder.module.qms.DialogDriver.press;
import static com.briraria.qmsbuilder.module.qms.DialogDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.base.composite.WorkLogUI;
import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.qms.common.util.ParagraphFormatUtil;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogElement;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogOperation;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentDefDialogResource;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.document.dialog.action.ActionGroupDocumentDefTree;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.IWorkbenchAdapter;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.qmsbuilder.module.qms.treenode.action.DocumentLevelAction;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q6 document definition and Q7 document levels, through their actions and dialogs. */
class DocumentDefinitionJobsTest {

	static final String DIALOG = "定义文件格式和结构";

	@TempDir
	Path dir;

	QMSDocumentDefManager defs;

	@BeforeAll
	static void adapters() {
		AdapterManager.getDefault().registerAdapters(new QMSAdapterFactory(), QMSBuilderItemNode.class);
	}

	@BeforeEach
	void openDatabase() {
		// The property is set before the manager is fetched, pointing HibernateUtil at this test's
		// own temporary directory.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		defs = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
	}

	@AfterEach
	void closeDatabase() {
		// DocumentRefreshManager is reached through getInstance, so listeners added in one test
		// would still be held when the next test starts unless they are cleared here.
		DocumentRefreshManager.getInstance().clearListeners();
		HibernateUtil.close();
	}

	/** The first control of the type in the composite, depth first. */
	private static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			// A match is returned at once; otherwise a composite is searched before the next
			// sibling. null means no control of the type anywhere below parent.
			T found = type.isInstance(c) ? type.cast(c) : c instanceof Composite ? find((Composite) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static TreeItem find(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			// Matching with endsWith lets a label with text before the title still match. It also
			// means 范围 matches 适用范围, and the first hit depth first wins, a parent ahead of its
			// children.
			TreeItem found = item.getText().endsWith(text) ? item : find(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Selects the tree item whose label ends with item and runs the popup menu entry. */
	static Consumer<Shell> menu(String item, String entry) {
		return shell -> {
			Tree tree = find(shell, Tree.class);
			// If no item matches, a null item reaches Tree.setSelection, which SWT rejects with an
			// exception.
			tree.setSelection(find(tree.getItems(), item));
			// setSelection fires no event, so Selection is sent by hand for the tree's listeners
			// to see the chosen item.
			tree.notifyListeners(SWT.Selection, new Event());
			Menu menu = tree.getMenu();
			// SWT.Show is sent so that a menu whose items are filled when it is shown has them
			// before the loop reads them.
			menu.notifyListeners(SWT.Show, new Event());
			for (MenuItem m : menu.getItems()) {
				// & marks a mnemonic in menu labels and is dropped before comparing.
				if (m.getText().replace("&", "").equals(entry)) {
					m.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
			throw new AssertionError("no menu entry " + entry);
		};
	}

	/** Sets the chapter title (the editable text that shows the title) and presses OK. */
	static Consumer<Shell> title(String title) {
		return shell -> {
			for (Text t : DialogDriver.texts(shell)) {
				// The editable field whose text equals the shell title is taken as the title
				// field, and only the first such field is changed. If none matches, 确定 is still
				// pressed with the title unchanged. After a blank name is refused the shell is
				// titled " ", which is why the follow-up step waits for that title.
				if (t.getEditable() && t.getText().equals(shell.getText())) {
					t.setText(title);
					break;
				}
			}
			press("确定").accept(shell);
		};
	}

	/** Chooses the second content (an unnumbered chapter), then sets the title and presses OK. */
	static Consumer<Shell> unnumbered(String title) {
		return shell -> {
			Combo combo = find(shell, Combo.class);
			// Combo.select fires no event, so Selection is sent by hand; index 1 is the second
			// entry.
			combo.select(1);
			combo.notifyListeners(SWT.Selection, new Event());
			title(title).accept(shell);
		};
	}

	private static List<String> titles(List<ChapterDef> list) {
		List<String> result = new ArrayList<String>();
		for (ChapterDef def : list) {
			// Removed definitions stay in the list with a (removed) suffix, so assertions can tell
			// soft-deleted entries from ones that are gone.
			result.add(def.getTitle() + (def.isRemoved() ? "(removed)" : ""));
		}
		return result;
	}

	/**
	 * The parts of DocumentDefineDialog that its composite builds, with a plain label provider:
	 * WorkbenchLabelProvider needs a running workbench.
	 */
	private static DocumentDefDialogElement openDefinition(Shell shell, DocumentDef def) {
		// The definition is given both to the resource and to ChapterDefUtil; tests later save
		// ChapterDefUtil.getDocDef() to store what the dialog changed.
		DocumentDefDialogResource resource = new DocumentDefDialogResource();
		resource.setDocDef(def);
		ChapterDefUtil.setDocDef(def);
		DocumentDefDialogElement element = new DocumentDefDialogElement();
		element.setShell(shell);
		element.setBtnCheckDel(new Button(shell, SWT.CHECK));
		element.setBtnParagraph(new Button(shell, SWT.PUSH));
		TreeViewer viewer = new TreeViewer(shell);
		viewer.setContentProvider(new BaseWorkbenchContentProvider());
		viewer.setLabelProvider(new LabelProvider() {
			public String getText(Object e) {
				return Adapters.adapt(e, IWorkbenchAdapter.class).getLabel(e);
			}
		});
		element.setTreeViewer(viewer);
		element.setActionGroupTreeViewer(new ActionGroupDocumentDefTree(viewer));
		Composite right = new Composite(shell, SWT.NONE);
		StackLayout stack = new StackLayout();
		right.setLayout(stack);
		element.setStackLayout(stack);
		element.setCompositeTable(right);
		Group group = new Group(right, SWT.NONE);
		element.setWorkLogUI(new WorkLogUI(group, SWT.NONE));
		element.setGroupRight(group);
		// The operation is built after every part of the element is set, then initialised, and
		// then given its button-bar wiring.
		DocumentDefDialogOperation operation = new DocumentDefDialogOperation(element, resource);
		operation.init();
		operation.initButtonBarOperation();
		// A JFace TreeViewer creates items for children only when a node is expanded, so expandAll
		// runs before find can reach nested labels.
		viewer.expandAll();
		return element;
	}

	/** Runs the tree's popup entry on the item, answering the dialogs it opens. */
	private static List<String> run(Shell shell, String item, String entry, DialogDriver driver) {
		// Returns every "title:message" the driver met, in order.
		return driver.run(() -> menu(item, entry).accept(shell));
	}

	@Test
	void chapterDefinitionsAreSavedInTheOrderMovedAndAnEmptyNameIsRefused() {
		DocumentDef def = new DocumentDef();
		def.setType(2);
		ChapterFormatUtil.createFormats(def);
		ParagraphFormatUtil.createFormat(def);
		Shell shell = new Shell();
		TreeViewer viewer = openDefinition(shell, def).getTreeViewer();
		// Adds 范围, then 术语 after a blank name is refused, then the unnumbered 职责. One 上移 turns 范围,
		// 术语, 职责 into 范围, 职责, 术语, and 适用范围 goes under 范围. In the blank attempt, seen holds the 内容
		// dialog first and the refusal second.
		run(shell, "程序文件", "新建章节", new DialogDriver().on("内容", title("范围")));
		List<String> seen = run(shell, "程序文件", "新建章节", new DialogDriver().on("内容", title(" "))
				.on("提示信息", Shell::close).on(" ", title("术语")));
		assertEquals("提示信息:章节名称不能为空，请输入！", seen.get(1));
		run(shell, "程序文件", "新建章节", new DialogDriver().on("内容", unnumbered("职责")));
		// The tree is expanded again so that the items of the newly added chapters exist for the
		// next lookups.
		viewer.expandAll();
		run(shell, "职责", "上移", new DialogDriver());
		run(shell, "范围", "新建章节", new DialogDriver().on("内容", title("适用范围")));
		defs.saveDocumentDef(def);
		shell.dispose();

		// 职责 is unnumbered: ordered by the shown numbers it would come first or last
		DocumentDef stored = defs.getDocumentDefByType(2);
		assertEquals(List.of("范围", "职责", "术语"), titles(stored.getChapterDefs()));
		ChapterDef scope = stored.getChapterDefs().get(0);
		assertEquals(List.of("适用范围"), titles(scope.getChapterDefs()));
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		assertTrue(common.getWorkLogByLinkIdAndObjectName("ChapterDef", scope.getId()).get(0)
				.getActionDescription().startsWith("新建"));
	}

	private static ChapterDef chapterDef(String title) {
		ChapterDef def = new ChapterDef();
		def.setTitle(title);
		def.setContent(ChapterDefUtil.CONTENT);
		return def;
	}

	/** 层次: a chapter moved under another and back is listed once, under its new parent only. */
	@Test
	void aChapterMovedToAnotherParentLeavesTheOldOne() {
		DocumentDef def = new DocumentDef();
		ChapterDef scope = chapterDef("范围");
		ChapterDef terms = chapterDef("术语");
		def.addTochapterDefs(scope);
		def.addTochapterDefs(terms);
		// As the assertions show, this moves terms from the definition to scope, leaving the
		// definition with only 范围. The reverse call puts 术语 back after 范围 and empties scope.
		DocumentRefreshManager.getInstance().changAndRefresh(terms, def, scope);
		assertEquals(List.of("范围"), titles(def.getChapterDefs()));
		DocumentRefreshManager.getInstance().changAndRefresh(terms, scope, def);
		assertEquals(List.of("范围", "术语"), titles(def.getChapterDefs()));
		assertTrue(scope.getChapterDefs().isEmpty());
	}

	@Test
	void aDeletedDefinitionIsRevertedAndOneDeletedForeverLeavesWithItsChapters() {
		DocumentDef def = new DocumentDef();
		def.setType(2);
		ChapterFormatUtil.createFormats(def);
		def.addTochapterDefs(chapterDef("范围"));
		def.addTochapterDefs(chapterDef("术语"));
		defs.saveDocumentDef(def);
		Document document = new Document();
		document.setType(2);
		document.setName("采购控制程序");
		QMSDocumentManager docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		docs.saveDocument(document);
		// get(1) is 术语, the second definition added; the chapter saved below links to it, so
		// deleting the definition forever can be checked against the document.
		ChapterDef terms = def.getChapterDefs().get(1);
		Chapter chapter = new Chapter();
		chapter.setTitle("术语");
		chapter.setDocument(document);
		chapter.setChapterDef(terms);
		docs.saveChapter(chapter);

		Shell shell = new Shell();
		DocumentDefDialogElement element = openDefinition(shell, defs.getDocumentDefByType(2));
		run(shell, "范围", "删除", new DialogDriver().on("提示", press("OK")));
		run(shell, "术语", "删除", new DialogDriver().on("提示", press("OK")));
		// The checkbox is turned on with a hand-sent Selection event so that the deleted entries
		// can be found, and the tree is expanded again for them.
		element.getBtnCheckDel().setSelection(true);
		element.getBtnCheckDel().notifyListeners(SWT.Selection, new Event());
		element.getTreeViewer().expandAll();
		run(shell, "范围", "取消删除", new DialogDriver());
		run(shell, "术语", "彻底删除", new DialogDriver().on("询问信息", press("OK")));
		// The dialog's working definition from ChapterDefUtil is saved, not the def built at the
		// start. Afterwards only 范围 remains, and the document's chapter linked to 术语 is gone along
		// with that definition.
		defs.saveDocumentDef(ChapterDefUtil.getDocDef());
		shell.dispose();

		assertEquals(List.of("范围"), titles(defs.getDocumentDefByType(2).getChapterDefs()));
		assertNull(defs.get(ChapterDef.class, terms.getId()));
		assertTrue(docs.getChaptersOfDocument(document.getId()).isEmpty());
	}

	/** The paragraph-format dialog builds no text field of its own; a changed indent is stored. */
	@Test
	void paragraphFormatChangeIsSavedWithTheDefinition() {
		DocumentDef def = new DocumentDef();
		def.setType(2);
		ChapterFormatUtil.createFormats(def);
		ParagraphFormatUtil.createFormat(def);
		defs.saveDocumentDef(def);
		Shell shell = new Shell();
		DocumentDefDialogElement element = openDefinition(shell, defs.getDocumentDefByType(2));
		new DialogDriver().on("段落", dialog -> {
			// The first Spinner depth first is the one changed; setSelection fires no Modify, so
			// Modify is sent by hand before 确定.
			Spinner left = find(dialog, Spinner.class);
			left.setSelection(50);
			left.notifyListeners(SWT.Modify, new Event());
			press("确定").accept(dialog);
		}).run(() -> element.getBtnParagraph().notifyListeners(SWT.Selection, new Event()));
		defs.saveDocumentDef(ChapterDefUtil.getDocDef());
		shell.dispose();

		assertEquals(50, defs.getDocumentDefByType(2).getParagraphFormats().iterator().next().getLeftRetract());
		// Reopening from storage and reading the spinner checks that the stored 50 is also what
		// the dialog shows.
		Shell again = new Shell();
		DocumentDefDialogElement reopened = openDefinition(again, defs.getDocumentDefByType(2));
		int[] shown = new int[1];
		new DialogDriver().on("段落", dialog -> {
			shown[0] = find(dialog, Spinner.class).getSelection();
			press("确定").accept(dialog);
		}).run(() -> reopened.getBtnParagraph().notifyListeners(SWT.Selection, new Event()));
		again.dispose();
		assertEquals(50, shown[0]);
	}

	@Test
	void documentLevelsAreStored() {
		// run(null) opens the level dialog, and the step adds a sublevel, names it in text field 1
		// and confirms. Four top levels, led by 质量手册, are present without the test creating them.
		// The new level becomes the first top level's child.
		DocumentLevelAction action = new DocumentLevelAction();
		new DialogDriver().on("定义文件层次", press("添加下级层次").andThen(type(1, "采购程序")).andThen(press("确定")))
				.run(() -> action.run(null));
		List<Hierarchy> tops = defs.getTopHierarchies();
		assertEquals("质量手册", tops.get(0).getName());
		assertEquals(4, tops.size());
		assertEquals("采购程序", tops.get(0).getHierarchies().iterator().next().getName());

		// Pressing 删除 then 确定 in a fresh dialog leaves the first top level without children.
		new DialogDriver().on("定义文件层次", press("删除").andThen(press("确定"))).run(() -> action.run(null));
		assertTrue(defs.getTopHierarchies().get(0).getHierarchies().isEmpty());
	}
}
