/*
 * Exercises the own organisation's and outer organisations' tree actions against a fresh database
 * in a temporary directory. Tests store units through QMSElementManager and build the tree nodes
 * the views would show. They then drive an action delegate or the drop listener with a plain
 * IAction and selection, answering dialogs by polling the display where one appears. Finally they
 * check the stored order, parent or deletion. The chart test instead runs GEF commands on edit
 * parts from a viewer it builds itself, saves the diagram twice and reads it back.
 */
package com.briraria.qmsbuilder.module.syn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.orgdiagram.ArrowConnection;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralChart;
import com.briraria.app.xflow.qms.model.orgdiagram.StructuralDiagram;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.composite.OrganizationView;
import com.briraria.qmsbuilder.module.syn.structrualchart.command.StructuralChartCreateCommand;
import com.briraria.qmsbuilder.module.syn.structrualchart.executor.StructuralChartExecutor;
import com.briraria.qmsbuilder.module.syn.structrualchart.part.StructuralChartEditpartFactory;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.OuterOrganizationPackage;
import com.briraria.qmsbuilder.module.syn.treenode.SynNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.action.DelOrganizationPostAction;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.action.OpenOrganizationDepartmentAction;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.action.NewOrganizationStructureAction;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.action.UpOrganization;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveOrgDiagramAction;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action.DelOuterOrganizationAction;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.action.UpOutOrganization;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.action.DeletePackageAction;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The own organisation, its charts and the outer organisations, through the tree's actions. */
class OrganizationJobsTest {

	/**
	 * JUnit makes a new empty directory for every test, so no test sees another's data.
	 */
	@TempDir
	Path dir;

	private QMSElementManager elements;

	private QmsElement own;

	@BeforeEach
	void openDatabase() {
		// The directory property is set before the manager is fetched and the own organisation is
		// read, so both come from this test's database.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
		own = elements.getOwnQmsElement();
	}

	@AfterEach
	void closeDatabase() {
		// Runs after every test, failing ones included, so each database is closed before the next
		// test sets its own directory.
		HibernateUtil.close();
	}

	/**
	 * Stores a unit under parent. The type text goes through Integer.valueOf, so non-numeric text
	 * throws NumberFormatException. selfType is the sibling place the tests assign, starting at 0.
	 */
	private QmsElement unit(String name, String type, int selfType, QmsElement parent) {
		QmsElement e = new QmsElement(Integer.valueOf(type));
		e.setName(name);
		e.setSelfType(selfType);
		e.setParent(parent);
		elements.saveQmsElement(e);
		return e;
	}

	/** The own organisation's node as the synergy tree builds it (it also becomes the top node). */
	private OrganizationNode organizationNode() {
		// A new SynNode is made on every call, so no node objects are shared between calls.
		return (OrganizationNode) new SynNode("协同工作信息").getChildNodes()[0];
	}

	private static IAction action(String id) {
		// Action is abstract, so an empty anonymous subclass gives a plain IAction to hand to the
		// delegates' selectionChanged and run.
		IAction action = new Action() {
		};
		action.setId(id);
		return action;
	}

	/** Presses the button labelled text in the next dialog titled title that opens. */
	private static void answer(String title, String text) {
		// The action's run blocks in the dialog's own event loop, so the button has to be pressed
		// from a timer queued before run is called.
		Display display = Display.getDefault();
		// A one-element array lets the lambda refer to itself when it queues itself again.
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display.getShells()) {
				// Only visible shells with exactly this title are searched; other dialogs are
				// passed over, not closed.
				Button button = shell.isVisible() && title.equals(shell.getText()) ? button(shell, text) : null;
				if (button != null) {
					// Sending Selection runs the listeners a click on that button would run.
					button.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
			// No match yet, so it tries again 30 ms later; polling only stops once a matching
			// button has been pressed.
			display.timerExec(30, poll[0]);
		};
		display.timerExec(30, poll[0]);
	}

	/**
	 * Depth-first search through nested composites, returning the first button whose text matches
	 * exactly, or null if none does.
	 */
	private static Button button(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			Button b = c instanceof Button && text.equals(((Button) c).getText()) ? (Button) c
					: c instanceof Composite ? button((Composite) c, text) : null;
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Names of parent's stored children in the order the manager returns them; the tests compare
	 * this with the expected sibling order.
	 */
	private List<String> childNames(QmsElement parent) {
		return elements.getSubQmsElementsOfQmsElement(parent.getId()).stream().map(QmsElement::getName)
				.collect(Collectors.toList());
	}

	@Test
	void moveUpSwapsThePlaceOfTwoPosts() {
		unit("总经理", "4", 0, own);
		unit("厂长", "4", 1, own);
		// Index 1 is 厂长, which assumes the tree lists the children by their place.
		Object second = organizationNode().getChildNodes()[1];
		UpOrganization up = new UpOrganization();
		IAction action = action("up");
		// selectionChanged comes first because the delegate acts only on the selection it was last
		// handed.
		up.selectionChanged(action, new StructuredSelection(second));
		up.run(action);
		assertEquals(Arrays.asList("厂长", "总经理"), childNames(own));
	}

	/** 确定 refreshes the 本组织 page, which the content view builds at start without input. */
	@Test
	void savedDepartmentOpensForEditing() {
		QmsElement department = unit("质量部", "2", 0, own);
		// The description is set after the first save and saved again, so the stored unit carries
		// it when the dialog loads it.
		department.setDescription("负责检验");
		elements.saveQmsElement(department);
		OrganizationView page = new OrganizationView();
		// The page's controls exist before the action runs, so the refresh triggered by 确定 has
		// fields to fill.
		page.createPartControl(new Shell(Display.getDefault()));
		OpenOrganizationDepartmentAction open = new OpenOrganizationDepartmentAction();
		IAction action = action("open");
		open.selectionChanged(action, new StructuredSelection(organizationNode().getChildNodes()[0]));
		// Queued before run, because run waits inside the dialog titled with the department's
		// name.
		answer("质量部", "确定");
		open.run(action);
		// One child after 确定 shows that confirming did not store a second copy of the department.
		assertEquals(Arrays.asList("质量部"), childNames(own));
		Control[] fields = ((Composite) page.getControl()).getChildren();
		// The last child control is taken to be the description field, so reordering the page's
		// fields breaks this check.
		assertEquals("负责检验", ((Text) fields[fields.length - 1]).getText());
	}

	@Test
	void postLinkedToAnActivityIsNotDeleted() {
		// A QmsActor pointing at the post is what must stop the delete action; its refusal message
		// 提示信息 is dismissed with OK.
		QmsElement post = unit("检验员", "4", 0, own);
		QmsActor actor = new QmsActor();
		actor.setName("检验");
		actor.setQmsElement(post);
		elements.save(actor);
		DelOrganizationPostAction delete = new DelOrganizationPostAction();
		IAction action = action("del");
		delete.selectionChanged(action, new StructuredSelection(organizationNode().getChildNodes()[0]));
		answer("提示信息", "OK");
		delete.run(action);
		assertEquals(Arrays.asList("检验员"), childNames(own));
	}

	@Test
	void droppingAPostOnADepartmentMovesItThere() throws Exception {
		QmsElement department = unit("质量部", "2", 0, own);
		unit("检验员", "4", 1, own);
		unit("厂长", "4", 2, own);
		Object[] nodes = organizationNode().getChildNodes();
		Tree tree = new Tree(new Shell(Display.getDefault()), SWT.NONE);
		TreeItem target = new TreeItem(tree, SWT.NONE);
		// The listener is handed these items, whose data holds the department and post nodes it
		// works on.
		target.setData(nodes[0]);
		TreeItem source = new TreeItem(tree, SWT.NONE);
		source.setData(nodes[1]);
		// Confirms that the type "2" and "4" units show as the node kinds this drop relies on.
		assertEquals(OrganizationalDepartmentNode.class, nodes[0].getClass());
		assertEquals(OrganizationalPostNode.class, nodes[1].getClass());

		SynViewDropTargetListener listener = new SynViewDropTargetListener(tree, new TreeItem[] { source });
		// Hovering the dragged item over itself must be refused with DROP_NONE.
		DropTargetEvent onItself = dropEvent(tree, source);
		listener.dragOver(onItself);
		assertEquals(DND.DROP_NONE, onItself.detail);
		DropTargetEvent event = dropEvent(tree, target);
		// Over a department node the listener offers a move.
		listener.dragOver(event);
		assertEquals(DND.DROP_MOVE, event.detail);
		listener.drop(event);

		// 检验员 was at place 1 and 厂长 at place 2; after the move 厂长's stored selfType is 1, closing
		// the gap.
		assertEquals(Arrays.asList("检验员"), childNames(department));
		// the post left its place: the ones after it move up
		assertEquals(Arrays.asList("质量部", "厂长"), childNames(own));
		assertEquals(1, elements.getSubQmsElementsOfQmsElement(own.getId()).get(1).getSelfType());
	}

	/**
	 * DropTargetEvent is only built from SWT's package-private DNDEvent, so its no-argument
	 * constructor is opened by reflection. It is filled with the tree and the item under the
	 * pointer.
	 */
	private static DropTargetEvent dropEvent(Tree tree, TreeItem item) throws Exception {
		Class<?> type = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> make = type.getDeclaredConstructor();
		make.setAccessible(true);
		Event e = (Event) make.newInstance();
		e.widget = tree;
		e.display = tree.getDisplay();
		e.item = item;
		return (DropTargetEvent) DropTargetEvent.class.getConstructor(type).newInstance(e);
	}

	@Test
	void chartSavedWithBoxesAndAConnectionOpensAgainAsDrawn() {
		QmsElement department = unit("质量部", "2", 0, own);
		// saveDate adds a diagram under the own organisation; the first one is named 组织结构图0.
		new NewOrganizationStructureAction().saveDate(elements.getOwnQmsElement());
		StructuralDiagram diagram = elements.getOwnQmsElement().getOrgStructureDiagrams().iterator().next();
		assertEquals("组织结构图0", diagram.getName());

		StructuralChart top = new StructuralChart();
		StructuralChart below = new StructuralChart();
		StructuralChart spare = new StructuralChart();
		// Width and height of -1 leave the size to the create command; the top box reads back with
		// width 120, while the box given 150 keeps it.
		new StructuralChartCreateCommand(top, diagram, new Rectangle(10, 10, -1, -1)).execute();
		new StructuralChartCreateCommand(below, diagram, new Rectangle(10, 100, 150, 50)).execute();
		new StructuralChartCreateCommand(spare, diagram, new Rectangle(200, 100, -1, -1)).execute();
		// The element is set after the box exists, and the save still has to store it.
		top.setElement(department);
		// The connection is built as GEF's tool builds it: the START request gives the source
		// part's command, which is stored in the request. The same request, retyped as END, gives
		// the target part's command, and that command is executed.
		CreateConnectionRequest request = new CreateConnectionRequest();
		request.setType(RequestConstants.REQ_CONNECTION_START);
		request.setFactory(new SimpleFactory(ArrowConnection.class));
		request.setStartCommand(part(top).getCommand(request));
		request.setType(RequestConstants.REQ_CONNECTION_END);
		part(below).getCommand(request).execute();
		SaveOrgDiagramAction save = new SaveOrgDiagramAction();
		save.setDiagram(diagram);
		save.run();
		// a stored box deleted from the chart is gone once the chart is saved again
		part(spare).getCommand(new GroupRequest(RequestConstants.REQ_DELETE)).execute();
		// The same save action runs a second time, so it has to handle a box that the first save
		// stored and the delete removed.
		save.run();

		StructuralDiagram stored = new StructuralChartExecutor(null).getRootDiagram(diagram);
		assertEquals(2, stored.getChildren().size());
		// The top box is found by its y of 10, so the test does not depend on the order of the
		// stored children.
		StructuralChart storedTop = stored.getChildren().stream().filter(c -> c.getY() == 10).findFirst().get();
		assertEquals("质量部", storedTop.getQmsElement().getName());
		assertEquals(120, storedTop.getWidth());
		// top keeps one outgoing ArrowConnection whose target is the 150-wide box below it.
		assertEquals(1, storedTop.getSourceConnections().size());
		assertEquals(ArrowConnection.class, storedTop.getSourceConnections().get(0).getClass());
		assertEquals(150, storedTop.getSourceConnections().get(0).getTarget().getWidth());
	}

	/**
	 * Created lazily by part() and reused for the rest of a test; JUnit makes a new test instance
	 * per test, so tests never share it.
	 */
	private ScrollingGraphicalViewer viewer;

	/** The chart's edit part in a viewer showing the diagram as the designer does. */
	private EditPart part(StructuralChart chart) {
		// The viewer is set up once with the first chart's diagram, so any chart passed later must
		// belong to that diagram or get(chart) returns null.
		if (viewer == null) {
			viewer = new ScrollingGraphicalViewer();
			viewer.createControl(new Shell(Display.getDefault()));
			viewer.setEditDomain(new EditDomain());
			viewer.setRootEditPart(new ScalableRootEditPart());
			viewer.setEditPartFactory(new StructuralChartEditpartFactory());
			// setContents builds the diagram's edit parts through the factory and fills the
			// registry that get(chart) reads.
			viewer.setContents(chart.getStructuralDiagram());
		}
		return (EditPart) viewer.getEditPartRegistry().get(chart);
	}

	@Test
	void packageHoldingOuterOrganisationsIsNotDeleted() {
		// A package of type 2 that holds one outer organisation must survive DeletePackageAction;
		// the refusal 提示信息 is closed with OK.
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		QmsPackage suppliers = new QmsPackage();
		suppliers.setName("供方");
		suppliers.setType(2);
		common.save(suppliers);
		QmsElement outer = new QmsElement();
		outer.setName("供方甲");
		outer.setType("5");
		outer.setQmspackageId(suppliers.getId());
		elements.saveQmsElement(outer);
		// Index 0 is the only package stored in this test's database.
		OuterOrganizationPackageNode node = (OuterOrganizationPackageNode) new OuterOrganizationPackage().getChildNodes()[0];
		DeletePackageAction delete = new DeletePackageAction();
		delete.selectionChanged(action("del"), new StructuredSelection(node));
		answer("提示信息", "OK");
		delete.run();
		assertNotNull(common.get(QmsPackage.class, suppliers.getId()));
	}

	@Test
	void outerOrganisationIsDeletedWithItsDepartments() {
		// An outer organisation with a department below it is deleted once the question is
		// answered yes; afterwards no element has its id.
		QmsElement outer = new QmsElement();
		outer.setName("供方乙");
		outer.setType("5");
		elements.saveQmsElement(outer);
		unit("质检部", "2", 0, outer);
		DelOuterOrganizationAction delete = new DelOuterOrganizationAction();
		IAction action = action("del");
		delete.selectionChanged(action, new StructuredSelection(new OuterOrganizationNode(outer, false)));
		answer("询问信息", IDialogConstants.YES_LABEL);
		delete.run(action);
		assertNull(elements.getQmsElementsById(outer.getId()));
	}

	@Test
	void outerDepartmentMovesUp() {
		// The same swap as for the own organisation's posts, here for an outer organisation's
		// departments at places 0 and 1.
		QmsElement outer = new QmsElement();
		outer.setName("供方甲");
		outer.setType("5");
		elements.saveQmsElement(outer);
		unit("销售部", "2", 0, outer);
		unit("技术部", "2", 1, outer);
		OuterOrganizationNode outerNode = new OuterOrganizationNode(outer, false);
		Object second = outerNode.getChildNodes()[1];
		UpOutOrganization up = new UpOutOrganization();
		IAction action = action("up");
		up.selectionChanged(action, new StructuredSelection(second));
		up.run(action);
		assertEquals(Arrays.asList("技术部", "销售部"), childNames(outer));
	}
}
