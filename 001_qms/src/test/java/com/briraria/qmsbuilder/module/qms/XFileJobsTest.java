/*
 * Runs the form-template actions end to end on a database kept in each test's temporary folder. It
 * covers creating a template through its info and design dialogs, the trial limit, refused and
 * accepted deletes, taking templates out of a set, and creating and deleting packages. Each test
 * stores rows through the three managers, points the view at a tree node, then runs an action
 * inside a DialogDriver chain whose entries answer the dialogs by title, in the order given. The
 * checks then read both the view's table and the managers, so they see what the action wrote
 * rather than the test's own objects.
 */
package com.briraria.qmsbuilder.module.qms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xfile.manager.XFileTemplateManager;
import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateSetNode;
import com.briraria.qms.common.treenode.xfile.XFileDefNode;
import com.briraria.qms.common.treenode.xfile.XFileNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.xfile.XFileView;
import com.briraria.qmsbuilder.module.qms.xfile.action.DelXFileAction;
import com.briraria.qmsbuilder.module.qms.xfile.action.DelXFileSetAction;
import com.briraria.qmsbuilder.module.qms.xfile.action.NewXFileAction;
import com.briraria.qmsbuilder.module.qms.xfile.action.OpenXFileSetAction;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.TemplateInfoUI;
import com.briraria.qmsbuilder.module.qms.xfile.xpackage.action.XFileDeletePackageAction;
import com.briraria.qmsbuilder.module.qms.xfile.xpackage.action.XFileNewPackageAction;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplatePackage;
import com.briraria.xfile.model.XfileTemplateRule;
import com.briraria.xfile.model.XfileTemplateSet;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Form templates, sets and packages through their actions and dialogs, on a temporary database. */
class XFileJobsTest {

	/**
	 * JUnit makes a new folder for every test, so each test's database lives in a folder no other
	 * test uses.
	 */
	@TempDir
	Path dir;

	/**
	 * Fields are reassigned in open() before every test.
	 */
	XFileTemplateManager templates;
	XFileTemplatePackageManager packages;
	XFileTemplateSetManager sets;
	Shell shell;
	XFileView view;

	@BeforeEach
	void open() {
		// Set before any manager is fetched, so the database behind the managers is opened in this
		// test's folder and not in one left from an earlier test.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		templates = (XFileTemplateManager) ObjectFactory.getObject("xfileTemplateManager");
		packages = (XFileTemplatePackageManager) ObjectFactory.getObject("xfileTemplatePackageManager");
		sets = (XFileTemplateSetManager) ObjectFactory.getObject("xfileTemplateSetManager");
		// the content page as ContentView shows it; its site only lends a tool bar
		shell = new Shell(Display.getDefault());
		// The anonymous view overrides only getViewSite. Every call builds a site proxy that
		// answers any method with one action-bars proxy, and that proxy answers any method with a
		// new ToolBarManager. A request for the tool bar therefore gets a fresh, detached manager
		// each time.
		view = new XFileView() {
			public IViewSite getViewSite() {
				IActionBars bars = (IActionBars) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { IActionBars.class }, (p, m, a) -> new ToolBarManager());
				return (IViewSite) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class[] { IViewSite.class }, (p, m, a) -> bars);
			}
		};
		// Builds the view's controls on the shell; the table viewer, its table and its menu used
		// later all come from here.
		view.createPartControl(shell);
	}

	@AfterEach
	void close() {
		// The shell goes first, then HibernateUtil is closed, so the next test's open() can point
		// DB_DIR at its own folder.
		shell.dispose();
		HibernateUtil.close();
	}

	/**
	 * Saves a package and returns the same object, whose id the tests then use. A null parent
	 * makes it a root package, which the root-package check in the package test relies on.
	 */
	private XfileTemplatePackage savedPackage(String name, XfileTemplatePackage parent) {
		XfileTemplatePackage p = new XfileTemplatePackage();
		p.setName(name);
		p.setParent(parent);
		packages.saveXFileTemplatePackage(p);
		return p;
	}

	/**
	 * The name doubles as No1. infopathId is the prefix that field paths and set rules start with,
	 * such as fa in fa:/my:myFields/my:数量, and it is null where nothing refers to the template's
	 * fields. A null package leaves the template outside any package.
	 */
	private XfileTemplate savedTemplate(String name, String infopathId, XfileTemplatePackage p) {
		XfileTemplate t = new XfileTemplate();
		t.setName(name);
		t.setNo1(name);
		t.setInfopathId(infopathId);
		t.setPackage(p);
		templates.saveXFileTemplate(t);
		return t;
	}

	/**
	 * Reads the package back through the manager rather than wrapping the test's object, so the
	 * node sees what actions stored, such as the child package created in the package test.
	 */
	private XFileTemplatePackageNode node(XfileTemplatePackage p) {
		XFileTemplatePackageNode node = new XFileTemplatePackageNode();
		node.setXfileTemplatePackage((XfileTemplatePackage) packages.get(XfileTemplatePackage.class, p.getId()));
		return node;
	}

	/**
	 * Searches depth-first in child order: a matching child wins, otherwise its subtree is
	 * searched before the next sibling, and null comes back when nothing matches. For a shell
	 * holding a composite that holds a TemplateInfoUI, the composite fails the type test and the
	 * recursion returns the TemplateInfoUI.
	 */
	private static <T> T find(Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T found = c instanceof Composite ? find((Composite) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Collects the column 1 text of every row, top to bottom; an empty table gives an empty list.
	 */
	private static List<String> rows(Table table) {
		List<String> names = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			names.add(item.getText(1));
		}
		return names;
	}

	@Test
	void newTemplateIsDesignedSavedAndListedInItsPackage() {
		XfileTemplatePackage p = savedPackage("检验", null);
		XFileTemplatePackageNode node = node(p);
		// The view shows this package, so the new template is expected in its table once the
		// action ends.
		view.setInput(node);
		NewXFileAction action = new NewXFileAction();
		action.selectionChanged(null, new StructuredSelection(node));
		// The chain answers three dialogs in turn. The info dialog gets texts at index 0 and 2 and
		// its design button pressed. The design dialog gets field lines typed into its first text
		// and is saved. The dialog titled with the new name is confirmed. The size of 3 checked
		// below counts these three.
		List<String> seen = new DialogDriver().on("新建表格", s -> {
			List<org.eclipse.swt.widgets.Text> texts = find(s, TemplateInfoUI.class).getTexts();
			texts.get(0).setText("JL-01");
			texts.get(2).setText("检验记录");
			DialogDriver.press("设计").accept(s);
		}).on("表格设计", DialogDriver.typeAndPress(0, "检验员 : string\n结果\n  结论 : xhtml", "保存"))
				.on("检验记录", DialogDriver.press("确定")).run(() -> action.run(null));

		assertEquals(3, seen.size());
		assertEquals(List.of("检验记录"), rows(view.getTableViewer().getTable()));
		XfileTemplate saved = templates.getXFileTemplateByName("检验记录");
		assertEquals(p.getId(), saved.getPackage().getId());
		// 001 is the serial expected for the first template in an empty package.
		assertEquals("001", saved.getSerial());
		// In the typed lines, a name followed by " : " and a type sets that type, and two-space
		// indentation nests 结论 under 结果. That is why 结论 is read as the first child of the second
		// top field.
		Object[] fields = new XFileNode(saved).getChildNodes();
		assertEquals("检验员", ((XFileDefNode) fields[0]).getName());
		XFileDefNode conclusion = (XFileDefNode) ((XFileDefNode) fields[1]).getChildNodes()[0];
		assertEquals("xhtml", conclusion.getXFileField().getType());
		// The reference name joins the template's infopathId, a colon, and a path through each
		// nesting level under my:myFields.
		assertEquals(saved.getInfopathId() + ":/my:myFields/my:结果/my:结论", conclusion.getXFileField().getRefName());
	}

	@Test
	void templateMadeFromTheOverviewDiagramIsSavedBeforeTheFormsPageShowedAnything() {
		// No view input is set here; the selection is the form-template root, as it would be from
		// the overview diagram, and the template must still be stored.
		NewXFileAction action = new NewXFileAction();
		action.selectionChanged(null, new StructuredSelection(new QMSXFileTemplateNode()));
		new DialogDriver().on("新建表格", s -> {
			List<org.eclipse.swt.widgets.Text> texts = find(s, TemplateInfoUI.class).getTexts();
			texts.get(0).setText("XJ-01");
			texts.get(2).setText("巡检记录");
			DialogDriver.press("确定").accept(s);
		}).run(() -> action.run(null));

		assertNotNull(templates.getXFileTemplateByName("巡检记录"));
	}

	@Test
	void theTwentyFirstTemplateIsRefusedByTheTrialLimit() {
		// Twenty templates stored straight through the manager, with no package and no infopathId,
		// fill the limit before the action is tried.
		for (int i = 1; i <= 20; i++) {
			savedTemplate("表" + i, null, null);
		}
		NewXFileAction action = new NewXFileAction();
		action.selectionChanged(null, new StructuredSelection(new QMSXFileTemplateNode()));
		// The only dialog expected is the prompt, whose text must contain 体验版. The count of 20 ids
		// below shows that nothing was added.
		List<String> seen = new DialogDriver().on("提示信息", DialogDriver.press("OK")).run(() -> action.run(null));

		assertTrue(seen.get(0).contains("体验版"), seen.toString());
		assertEquals(20, templates.getAllXFileTemplateIds().size());
	}

	@Test
	void deleteIsRefusedWhileAnotherTemplateRelatesToIt() {
		// The rule's field points into fa and its expression into fb, which ties 甲 and 乙 together
		// through the set; that tie is what the delete below is refused for.
		XfileTemplate a = savedTemplate("甲", "fa", null);
		XfileTemplate b = savedTemplate("乙", "fb", null);
		XfileTemplateSet set = new XfileTemplateSet();
		set.setName("集");
		set.getXfileTemplates().add(a);
		set.getXfileTemplates().add(b);
		XfileTemplateRule rule = new XfileTemplateRule();
		rule.setField("fa:/my:myFields/my:数量");
		rule.setExpression("fb:/my:myFields/my:数量+1");
		set.addRule(rule);
		sets.saveXFileTemplateSet(set);
		view.setInput(new QMSXFileTemplateNode());
		view.getTableViewer().setSelection(new StructuredSelection(templates.getXFileTemplateByName("甲")));

		// The method reference builds the DelXFileAction at once, before the driver runs; only the
		// run call happens inside the driver.
		List<String> seen = new DialogDriver().on("提示信息", DialogDriver.press("OK"))
				.run(new DelXFileAction(view.getTableViewer())::run);

		// Each entry in seen is the dialog title, a colon, then the message.
		assertEquals("提示信息:该表格和其他表格有关联关系，请先取消表格间的关联关系！", seen.get(0));
		assertNotNull(templates.getXFileTemplateByName("甲"));
	}

	@Test
	void templateTakenOutOfASetLeavesItOnSave() {
		XfileTemplate a = savedTemplate("甲", "fa", null);
		XfileTemplate b = savedTemplate("乙", "fb", null);
		XfileTemplateSet set = new XfileTemplateSet();
		set.setName("集一");
		set.getXfileTemplates().add(a);
		set.getXfileTemplates().add(b);
		sets.saveXFileTemplateSet(set);
		// The node wraps the set as read back by name, so the dialog opened below lists its two
		// stored templates.
		QMSXFileTemplateSetNode node = new QMSXFileTemplateSetNode(sets.getXFileTemplateSetByName("集一"));
		view.setInput(node);
		OpenXFileSetAction action = new OpenXFileSetAction();
		action.selectionChanged(null, new StructuredSelection(node));

		// The first 集一 entry selects the row whose column 1 reads 甲 and presses 删除. The
		// confirmation is answered Yes, and the second 集一 entry presses 确定 on the same titled
		// dialog so the change is saved.
		new DialogDriver().on("集一", s -> {
			Table table = find(s, Table.class);
			for (int i = 0; i < table.getItemCount(); i++) {
				if ("甲".equals(table.getItem(i).getText(1))) {
					table.setSelection(i);
				}
			}
			DialogDriver.press("删除").accept(s);
		}).on("提示信息", DialogDriver.press("Yes")).on("集一", DialogDriver.press("确定")).run(() -> action.run(null));

		assertEquals(List.of("乙"), rows(view.getTableViewer().getTable()));
		// 甲 now has no set at all, while 乙 keeps the original one.
		assertNull(templates.getXFileTemplateByName("甲").getXfileTemplateSets());
		assertEquals(set.getId(), templates.getXFileTemplateByName("乙").getXfileTemplateSets().getId());
	}

	@Test
	void theSetPageMenuTakesATemplateOutOfTheSetAfterThePackagePageWasShown() {
		XfileTemplatePackage p = savedPackage("记录", null);
		XfileTemplate a = savedTemplate("甲", "fa", p);
		XfileTemplateSet set = new XfileTemplateSet();
		set.setName("集");
		set.getXfileTemplates().add(a);
		sets.saveXFileTemplateSet(set);
		// Showing the package page and selecting a row first means the menu checked below must
		// have been switched to the set page's delete when the input changed.
		view.setInput(node(p));
		view.getTableViewer().setSelection(new StructuredSelection(view.getTableViewer().getElementAt(0)));
		view.setInput(new QMSXFileTemplateSetNode(sets.getXFileTemplateSetByName("集")));
		view.getTableViewer().setSelection(new StructuredSelection(view.getTableViewer().getElementAt(0)));
		// The item is found by its text. Its data is the contribution item wrapping the action,
		// which must be the set action rather than a template delete.
		MenuItem delete = Arrays.stream(view.getTableViewer().getTable().getMenu().getItems())
				.filter(i -> "删除".equals(i.getText())).findFirst().get();
		assertTrue(((ActionContributionItem) delete.getData()).getAction() instanceof DelXFileSetAction);

		// notifyListeners fires the menu item's selection listeners as a click would, without
		// opening the menu.
		List<String> seen = new DialogDriver().on("提示信息", DialogDriver.press("Yes"))
				.run(() -> delete.notifyListeners(SWT.Selection, new Event()));

		assertEquals("提示信息:您确定将此表格移出表格集吗？", seen.get(0));
		// The template survives; only its link to the set is cleared.
		assertNotNull(templates.getXFileTemplateByName("甲"));
		assertNull(templates.getXFileTemplateByName("甲").getXfileTemplateSets());
	}

	@Test
	void packagesAreCreatedUnderTheSelectedOneAndDeletedOnlyWithoutTemplates() {
		XfileTemplatePackage p = savedPackage("记录", null);
		view.setInput(node(p));
		XFileNewPackageAction create = new XFileNewPackageAction();
		create.selectionChanged(null, new StructuredSelection(node(p)));
		// The first 新建包 dialog is confirmed empty, which raises the name prompt as seen entry 1.
		// After OK, the dialog comes up again and is answered with 子包.
		List<String> seen = new DialogDriver().on("新建包", DialogDriver.press("确定"))
				.on("提示信息", DialogDriver.press("OK")).on("新建包", DialogDriver.typeAndPress(0, "子包", "确定"))
				.run(create::run);
		assertEquals("提示信息:包名称不能为空，请输入。", seen.get(1));
		XfileTemplatePackage stored = node(p).getXfileTemplatePackage();
		// The child is read through a fresh node, so it comes from the stored package and not from
		// the object saved earlier.
		assertEquals("子包", stored.getXfileTemplatePackages().iterator().next().getName());

		XfileTemplatePackage full = savedPackage("满", null);
		// One template inside 满 is enough to block its deletion.
		savedTemplate("表", null, full);
		XFileDeletePackageAction delete = new XFileDeletePackageAction();
		delete.selectionChanged(null, new StructuredSelection(node(full)));
		seen = new DialogDriver().on("提示信息", DialogDriver.press("OK")).run(delete::run);
		assertEquals("提示信息:该包下还有表格，请先删除完表格后再删除包。", seen.get(0));

		// Deleting 记录, which holds 子包 but no template, is asked about under another title and
		// accepted.
		delete.selectionChanged(null, new StructuredSelection(node(p)));
		new DialogDriver().on("询问信息", DialogDriver.press("Yes")).run(delete::run);
		assertEquals(List.of("满"), packages.getRootXFileTemplatePackages().stream().map(XfileTemplatePackage::getName).toList());
		// A total of 1 over all packages, children included, means 子包 went with its parent and
		// only 满 remains.
		assertEquals(1, packages.getAll(XfileTemplatePackage.class).size());
	}
}
