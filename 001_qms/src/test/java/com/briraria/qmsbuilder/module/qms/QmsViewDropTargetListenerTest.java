/*
 * Checks QmsViewDropTargetListener on a bare SWT tree that mirrors the notice branch. It calls the
 * listener's dragOver, dropAccept and drop with events built by reflection, then rebuilds the tree
 * from the nodes. After each drag, the stored parent of the moved package, document or chapter is
 * read back. The rebuilt tree is then searched by item text to confirm the item is shown in its
 * new place. The second test shares the table-item slot with an XfileDragSourceListener, to show
 * that a template drag ending without a drop still leaves later tree drags working.
 */
package com.briraria.qmsbuilder.module.qms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.xfile.XfileDragSourceListener;
import com.briraria.xfile.model.XfileTemplate;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drag and drop in the notice branch of the quality-system tree, on a temporary database. */
class QmsViewDropTargetListenerTest {

	@TempDir
	Path dir;

	CommonManager common;

	QMSDocumentManager docs;

	Tree tree;

	QmsViewDropTargetListener listener;

	@BeforeEach
	void open() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		common = (CommonManager) ObjectFactory.getObject("commonManager");
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		// The tree gets its own shell, which close disposes.
		tree = new Tree(new Shell(Display.getDefault()), 0);
		// The listener takes a one-element tree-item array and a one-element table-item array,
		// both empty here.
		listener = new QmsViewDropTargetListener(tree, new TreeItem[1], new TableItem[1]);
	}

	@AfterEach
	void close() {
		tree.getShell().dispose();
		HibernateUtil.close();
	}

	/**
	 * Saves a type-4 package under parent, or at root when parent is null.
	 */
	private QmsPackage pkg(String name, QmsPackage parent) {
		QmsPackage p = new QmsPackage();
		p.setName(name);
		p.setType(4);
		p.setParent(parent);
		common.save(p);
		return p;
	}

	private Chapter chapter(Document d, String num, String title) {
		Chapter c = new Chapter();
		c.setDocument(d);
		c.setTitleNum(num);
		c.setTitle(title);
		docs.saveChapter(c);
		return c;
	}

	/** The notice branch as the tree shows it, built from the nodes. */
	private void show() {
		// Rebuilt from scratch after each drag, so the tree shows what the nodes load rather than
		// what the listener did to the widgets.
		tree.removeAll();
		TreeItem root = new TreeItem(tree, 0);
		root.setData(new QMSNoticeNode());
		fill(root);
	}

	/**
	 * Sets each item's text from its node's name and adds one child item per child node, recursing
	 * to the leaves.
	 */
	private void fill(TreeItem item) {
		QMSBuilderItemNode node = (QMSBuilderItemNode) item.getData();
		item.setText(node.getName());
		for (Object child : node.getChildNodes()) {
			TreeItem c = new TreeItem(item, 0);
			c.setData(child);
			fill(c);
		}
	}

	/**
	 * Depth-first search that checks each item before its children and returns null when nothing
	 * matches. Matching on the end of the text lets a name with a leading number still match.
	 */
	private TreeItem find(TreeItem[] items, String text) {
		for (TreeItem item : items) {
			TreeItem found = item.getText().endsWith(text) ? item : find(item.getItems(), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private TreeItem item(String text) {
		return find(tree.getItems(), text);
	}

	private int drag(String from, String onto) throws Exception {
		return drag(item(from), item(onto));
	}

	/** SWT builds drag and drop events from its package-private DNDEvent */
	private <T> T event(Class<T> type) throws Exception {
		Class<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> c = dnd.getDeclaredConstructor();
		c.setAccessible(true);
		Object e = c.newInstance();
		// widget must be set on the raw event before the typed event is built, because the typed
		// constructor copies its fields from it.
		dnd.getField("widget").set(e, tree);
		return type.getConstructor(dnd).newInstance(e);
	}

	/** Drags from onto onto as SWT does: dragOver, then dropAccept and drop while accepted. Returns the detail. */
	private int drag(TreeItem from, TreeItem onto) throws Exception {
		// The event names only the target, so the dragged item is given as the tree selection.
		tree.setSelection(from);
		DropTargetEvent event = event(DropTargetEvent.class);
		event.item = onto;
		listener.dragOver(event);
		if (event.detail != DND.DROP_NONE) {
			// GTK carries a drop out only when dragOver names a single operation
			assertEquals(DND.DROP_MOVE, event.detail);
			listener.dropAccept(event);
			if (event.detail != DND.DROP_NONE) {
				listener.drop(event);
			}
		}
		// Returns detail as the last listener call left it. It is DROP_NONE whenever dragOver or
		// dropAccept refused.
		show();
		return event.detail;
	}

	@Test
	void movesAreStoredAndShownAndLoopsOrNameClashesAreRefused() throws Exception {
		// Layout: A包 holds 检验须知 with chapters 范围 and 术语, and B包 holds C包, which holds a second A包.
		QmsPackage a = pkg("A包", null);
		QmsPackage b = pkg("B包", null);
		QmsPackage c = pkg("C包", b);
		pkg("A包", c);
		Document d = new Document();
		d.setType(3);
		d.setName("检验须知");
		d.setDocmypackageId(a.getId());
		docs.saveDocument(d);
		Chapter scope = chapter(d, "0001", "范围");
		Chapter terms = chapter(d, "0002", "术语");
		show();

		// a document to another package, a package to the top, a chapter under another chapter
		assertEquals(DND.DROP_MOVE, drag("检验须知", "B包"));
		assertEquals(b.getId(), ((Document) docs.get(Document.class, d.getId())).getDocmypackageId());
		assertEquals(item("B包"), item("检验须知").getParentItem());
		// Dropping a package or chapter leaves detail as MOVE|COPY after drop, while the document
		// drop above ends as MOVE alone. Dropping onto the branch root stores no parent.
		assertEquals(DND.DROP_MOVE | DND.DROP_COPY, drag("C包", "工作须知"));
		assertNull(((QmsPackage) common.get(QmsPackage.class, c.getId())).getParent());
		assertEquals(tree.getItem(0), item("C包").getParentItem());
		assertEquals(DND.DROP_MOVE | DND.DROP_COPY, drag("术语", "范围"));
		assertEquals(scope.getId(), ((Chapter) docs.get(Chapter.class, terms.getId())).getParent().getId());
		assertEquals(item("范围"), item("术语").getParentItem());

		// not into its own sub-package; not where a package of that name already is
		assertEquals(DND.DROP_NONE, drag(item("C包"), item("C包").getItem(0)));
		// Moving C包's child A包 to the top, where an A包 already exists, brings up the name-clash
		// warning. drag throws Exception, so it is wrapped to fit the lambda.
		List<String> seen = new DialogDriver().on("提示信息", Shell::close).run(() -> {
			try {
				drag(item("C包").getItem(0), tree.getItem(0));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("提示信息:该名称已经存在，请修改名称后再进行调整！", seen.get(0));
		// The refused move leaves A包 under C包.
		assertEquals(1, common.getQmsPackagesOfQmsPackage(c.getId()).size());
	}

	@Test
	void aTemplateDragNoDropTookLeavesLaterTreeDragsToTheTree() throws Exception {
		// The template row's drag starts and finishes with no drop in between, through the same
		// slot the listener holds.
		TableItem[] slot = new TableItem[1];
		listener = new QmsViewDropTargetListener(tree, new TreeItem[1], slot);
		Table table = new Table(tree.getShell(), 0);
		new TableItem(table, 0).setData(new XfileTemplate());
		table.select(0);
		XfileDragSourceListener source = new XfileDragSourceListener(table, slot);
		source.dragStart(event(DragSourceEvent.class));
		source.dragFinished(event(DragSourceEvent.class));
		pkg("B包", null);
		Document d = new Document();
		d.setType(3);
		d.setName("检验须知");
		docs.saveDocument(d);
		show();

		// A later tree drag is still handled as a move.
		assertEquals(DND.DROP_MOVE, drag("检验须知", "B包"));
	}
}
