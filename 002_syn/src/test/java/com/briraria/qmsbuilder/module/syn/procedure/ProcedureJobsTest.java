/*
 * Drives procedure documents, procedures and the procedure designer the way the menus and dialogs
 * do, each test on a fresh database in a temporary directory. Dialogs the actions open are
 * answered by a timer that polls the display while the action's own loop runs, and answer returns
 * the titles it met. Designer wraps SynProcedureEditView's graphical viewer without the palette,
 * so activities can be placed on lanes and joined through GEF requests. The results are then saved
 * and read back through the managers.
 */
package com.briraria.qmsbuilder.module.syn.procedure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.document.BuildDocumentTask;
import com.briraria.qmsbuilder.module.syn.SynView;
import com.briraria.qmsbuilder.module.syn.menu.WfProcedureMenuUtil;
import com.briraria.qmsbuilder.module.syn.procedure.action.DeleteActorAction;
import com.briraria.qmsbuilder.module.syn.procedure.action.NewChildProcedureActionForTreenode;
import com.briraria.qmsbuilder.module.syn.procedure.action.ShowMainAndChildProcedureAction;
import com.briraria.qmsbuilder.module.syn.procedure.action.SpreadProcedureHandle;
import com.briraria.qmsbuilder.module.syn.procedure.action.WrapProcedureHandle;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditQmsActivityDialog;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.SelectUserForQmsActorDialog;
import com.briraria.qmsbuilder.module.syn.procedure.selectParticipant.SelectParticipantDialog;
import com.briraria.qmsbuilder.module.syn.treenode.ProcedureInfoNode;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.ActorNodeInner;
import com.briraria.qmsbuilder.module.syn.treenode.actions.NewWfProcedureAction;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveProcedureAction;
import com.briraria.qmsbuilder.module.syn.treenode.exe.CreateImageExe;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.action.NewWfPrecedureDocumentAction;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.text.PDFTextStripper;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.internal.InternalGEFPlugin;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIf;
import org.junit.jupiter.api.io.TempDir;

/** Procedure documents, procedures and the designer page, through the actions the menus run. */
class ProcedureJobsTest {

	/**
	 * A new directory for every test, so each test works on its own database.
	 */
	@TempDir
	Path dir;

	private QMSDocumentManager docs;

	private WfProcedureManager procedures;

	@BeforeEach
	void openDatabase() {
		// Set before the managers are fetched, so they use this test's database.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		procedures = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");
	}

	@AfterEach
	void closeDatabase() {
		// Shells left open by a test are disposed first, so answer in the next test cannot meet
		// them as visible shells.
		for (Shell shell : Display.getDefault().getShells()) {
			shell.dispose();
		}
		HibernateUtil.close();
	}

	@Test
	void newProcedureDocumentGetsAFirstProcedureAndTheSixthIsRefused() {
		NewWfPrecedureDocumentAction action = new NewWfPrecedureDocumentAction();
		action.selectionChanged(null, new StructuredSelection(new ProcedureInfoNode()));
		List<String> met = answer(() -> action.run(null), "新建程序文件", shell -> {
			// get(1) relies on the dialog's field order to reach the name field.
			texts(shell).get(1).setText("采购程序");
			press(shell, "确定");
		});
		assertEquals(List.of("新建程序文件"), met);
		List<String> ids = docs.getDocumentIdsOfType(2, false);
		assertEquals(1, ids.size());
		List<WfProcedure> first = docs.getAllWfProcedureOfDocument(ids.get(0));
		assertEquals("流程图", first.get(0).getName());

		// Four more documents make five in all, the count at which the next run is refused.
		for (int i = 0; i < 4; i++) {
			document("程序" + i, null);
		}
		// The message is dismissed by closing its shell.
		met = answer(() -> action.run(null), "提示信息", Shell::close);
		assertEquals(List.of("提示信息"), met);
		assertEquals(5, docs.getDocumentIdsOfType(2, false).size());
	}

	@Test
	void newProcedureIsLinkedToItsChapterAndTheThirdOneIsRefused() {
		Document document = document("采购控制程序", procedureDefinition());
		WfProcedure existing = new WfProcedure();
		existing.setName("流程图");
		existing.setDocument(document);
		procedures.saveWfProcedure(existing);
		SynWfProcedureDocumentNode node = new SynWfProcedureDocumentNode();
		// The node is given the document as reloaded from the manager, not the object saved above.
		node.setDocument((Document) docs.get(Document.class, document.getId()));
		NewWfProcedureAction action = new NewWfProcedureAction();
		action.selectionChanged(null, new StructuredSelection(node));

		action.run(null);
		// The new procedure is the one whose id differs from existing.
		WfProcedure added = docs.getAllWfProcedureOfDocument(document.getId()).stream()
				.filter(p -> !p.getId().equals(existing.getId())).findFirst().get();
		assertEquals("流程图1", added.getName());
		Chapter chapter = (Chapter) docs.get(Chapter.class, added.getChapter());
		assertEquals(added.getId(), chapter.getLinkId());
		assertEquals("流程图1", chapter.getTitle());

		assertEquals(List.of("提示信息"), answer(() -> action.run(null), "提示信息", Shell::close));
		assertEquals(2, docs.getAllWfProcedureOfDocument(document.getId()).size());
	}

	@Test
	void drawnProcedureOpensAgainAsSavedAndADeletedActorTakesItsActivities() {
		WfProcedure procedure = storedProcedureWithLane();
		Designer designer = designer(procedure);
		QmsActor lane = procedure.getQmsActors().get(0);
		// activity places each new one 60 lower per activity already in the lane. Start is at 0,
		// 审核 at 60, 复核 first at 120 and then moved to 60, and 结束 at 180.
		QmsActivity start = activity(lane, 0, "开始");
		QmsActivity work = activity(lane, 4, "审核");
		// drawn at the height of 审核: both are stored
		QmsActivity check = activity(lane, 4, "复核");
		check.setY(work.getY());
		QmsActivity end = activity(lane, 5, "结束");
		// Set again after the activities were added, so the viewer has edit parts for them before
		// connect looks them up.
		designer.setProcedure(procedure);
		designer.connect(start, work);
		designer.connect(work, check);
		designer.connect(check, end);
		SaveProcedureAction save = new SaveProcedureAction();
		save.setProcedure(procedure);
		save.run();

		WfProcedure stored = (WfProcedure) docs.get(WfProcedure.class, procedure.getId());
		List<QmsActivity> drawn = stored.getQmsActors().get(0).getQmsActivities();
		assertEquals(4, drawn.size());
		// Follows the stored transitions from the type 0 activity through 审核 and 复核 to 结束.
		QmsActivity storedStart = drawn.stream().filter(a -> a.getType() == 0).findFirst().get();
		WfTransition first = storedStart.getWfTransitionsBysource().iterator().next();
		assertEquals("审核", first.getTarget().getName());
		QmsActivity second = first.getTarget().getWfTransitionsBysource().iterator().next().getTarget();
		assertEquals("复核", second.getName());
		assertEquals("结束", second.getWfTransitionsBysource().iterator().next().getTarget().getName());
		assertTrue(stored.isPerfect());

		DeleteActorAction delete = new DeleteActorAction();
		// Deleting the lane's edit part asks 询问信息, which is answered with the default button.
		// After saving, no actor, activity or transition remains.
		delete.selectionChanged(new Action() {
		}, new StructuredSelection(designer.part(lane)));
		assertEquals(List.of("询问信息"), answer(() -> delete.run(null), "询问信息", shell -> press(shell, null)));
		save.run();
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		assertEquals(0, ((WfProcedure) docs.get(WfProcedure.class, procedure.getId())).getQmsActors().size());
		assertEquals(0, common.getAll(QmsActivity.class).size());
		assertEquals(0, common.getAll(WfTransition.class).size());
	}

	/** The PDF names the procedure in the CJK font of the document output. */
	static boolean asianFonts() {
		// Any exception while looking up the font counts as no font, so the PDF test is skipped
		// instead of failing.
		try {
			return BuildDocumentTask.getCjkFont() != null;
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	@EnabledIf("asianFonts")
	void exportedPdfHoldsTheProcedurePicture() throws Exception {
		WfProcedure procedure = storedProcedureWithLane();
		Designer designer = designer(procedure);
		activity(procedure.getQmsActors().get(0), 0, "开始");
		procedure.setName("Flow 流程图");
		designer.setProcedure(procedure);
		String tmp = System.getProperty("java.io.tmpdir");
		// java.io.tmpdir points at the test directory only while the image and preview are made,
		// since the test looks for the PDF there. finally restores it even on failure.
		System.setProperty("java.io.tmpdir", dir.toString());
		try {
			CreateImageExe exe = new CreateImageExe(designer, procedure);
			exe.saveProcedureAsImage();
			exe.preview();
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}
		File[] pdfs = dir.toFile().listFiles((d, name) -> name.endsWith(".pdf"));
		// Exactly one PDF must be written, its first page must hold an image XObject, and its text
		// must contain the procedure name.
		assertEquals(1, pdfs.length);
		try (PDDocument pdf = PDDocument.load(pdfs[0])) {
			boolean image = false;
			for (org.apache.pdfbox.cos.COSName name : pdf.getPage(0).getResources().getXObjectNames()) {
				// |= keeps image true once any XObject on the page is an image.
				image |= pdf.getPage(0).getResources().getXObject(name) instanceof PDImageXObject;
			}
			assertTrue(image);
			assertTrue(new PDFTextStripper().getText(pdf).contains("流程图名称：Flow 流程图"));
		}
	}

	@Test
	void aChildProcedureMadeFromTheDesignerMenuLeavesTheProcedureToBeSaved() {
		WfProcedure procedure = storedProcedureWithLane();
		Designer designer = designer(procedure);
		QmsActivity work = activity(procedure.getQmsActors().get(0), 4, "审核");
		designer.setProcedure(procedure);
		List<Object> changes = new ArrayList<Object>();
		// Records every new value the procedure reports, so the assertion also catches extra
		// changes.
		procedure.setPropertyChangeListener(e -> changes.add(e.getNewValue()));
		NewChildProcedureActionForTreenode newChild = new NewChildProcedureActionForTreenode();
		newChild.selectionChanged(new Action() {
		}, new StructuredSelection(designer.part(work)));
		MenuManager menu = designer.getMyGraphicalViewer().getContextMenu();
		// The item is added by a menu listener, so it only exists once the menu is about to show.
		menu.addMenuListener(m -> m.add(new Action("新建子流程") {
			public void run() {
				newChild.run(null);
			}
		}));

		// Show fires the menu listeners that fill the menu; item 0 is taken to be the added
		// action, and Selection runs it.
		menu.getMenu().notifyListeners(SWT.Show, new Event());
		menu.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());

		assertEquals("审核子流程", work.getWfProcedure().getName());
		assertEquals(List.of(Boolean.TRUE), changes);
	}

	@Test
	void aSpreadActorShowsAsTheActorsOfItsChildProcedureUntilItIsWrapped() {
		WfProcedure procedure = storedProcedureWithLane();
		WfProcedure child = storedProcedureWithLane();
		// child shares procedure's document.
		child.setDocument(procedure.getDocument());
		Designer designer = designer(child);
		// Both procedures get a start, 审核 and 结束 chain. child also gets 复核 as a parallel branch,
		// and only procedure's 审核 refers to child.
		for (WfProcedure p : List.of(child, procedure)) {
			QmsActor lane = p.getQmsActors().get(0);
			QmsActivity start = activity(lane, 0, "开始");
			QmsActivity work = activity(lane, 4, "审核");
			QmsActivity end = activity(lane, 5, "结束");
			// the child has a second branch, so its start and end each hold two transitions
			QmsActivity check = p == child ? activity(lane, 4, "复核") : null;
			designer.setProcedure(p);
			designer.connect(start, work);
			designer.connect(work, end);
			if (check != null) {
				designer.connect(start, check);
				designer.connect(check, end);
			}
			work.setWfProcedure(p == procedure ? child : null);
			procedures.saveWfProcedure(p);
		}
		// A static field assigned here and never reset, so later tests in the same JVM see it too.
		SynView.menuUtil = new WfProcedureMenuUtil();
		// The input is procedure as reloaded, so shownActors starts from its stored single lane.
		designer.setInput(docs.get(WfProcedure.class, procedure.getId()));

		QmsActor shown = designer.shownActors().get(0);
		SpreadProcedureHandle.instance.handleSpread(shown);
		designer.setInput(shown.getProcedure());
		// After spreading, the one lane shows as the two actors named here; wrapping the first
		// brings back exactly the original actor.
		assertEquals(List.of("采购员 : 采购员", "系统"), designer.shownActors().stream().map(QmsActor::getName).toList());
		WrapProcedureHandle.instance.handleWrap(designer.shownActors().get(0));
		designer.setInput(shown.getProcedure());
		assertEquals(List.of(shown), designer.shownActors());
	}

	/** A 系统 lane the user chose in a procedure that is not expanded offers 展开流程图, not 折叠流程图. */
	@Test
	void aSystemLaneOfAProcedureNotExpandedOffersNoCollapse() {
		QmsActor lane = storedProcedureWithLane().getQmsActors().get(0);
		lane.setSys(true);
		ActorNodeInner node = new ActorNodeInner();
		node.setQmsActor(lane);
		ShowMainAndChildProcedureAction action = new ShowMainAndChildProcedureAction();
		// The action is its own IAction here, so the text it sets is read back from the action
		// itself.
		action.selectionChanged(action, new StructuredSelection(node));
		assertEquals("展开流程图", action.getText());
	}

	@Test
	void anActivityNotYetSavedOpensInItsDialogAndTheUserListHoldsTheSignedInUser() {
		QmsActivity work = activity(storedProcedureWithLane().getQmsActors().get(0), 4, "审核");
		EditQmsActivityDialog dialog = new EditQmsActivityDialog(new Shell(Display.getDefault()));
		dialog.setInput(work);
		dialog.create();
		// The dialog is only created, never opened; its first Text must show the activity's id.
		assertEquals(work.getId(), texts(dialog.getShell()).get(0).getText());

		SelectUserForQmsActorDialog users = new SelectUserForQmsActorDialog(new Shell(Display.getDefault()));
		users.create();
		// The list is found by position: the shell's first child, that composite's first child,
		// and then its first child. A layout change moves it.
		Composite area = (Composite) ((Composite) users.getShell().getChildren()[0]).getChildren()[0];
		org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) area.getChildren()[0];
		assertEquals(List.of(LoginManager.getCurrentUser()), List.of(list.getItems()));
	}

	/** Expanding the own organisation selects the actor's post after GTK has expanded the row. */
	@Test
	void anActorsParticipantChangesFromOnePostToAnother() {
		QMSElementManager elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
		// Two posts under the own organisation at places 0 and 1; the lane starts on 采购员.
		QmsElement buyer = post(elements, "采购员", 0);
		post(elements, "检验员", 1);
		WfProcedure procedure = storedProcedureWithLane();
		QmsActor lane = procedure.getQmsActors().get(0);
		lane.setQmsElement(buyer);
		procedures.saveWfProcedure(procedure);
		SelectParticipantDialog dialog = new SelectParticipantDialog(new Shell(Display.getDefault()), lane);
		dialog.create();
		Tree tree = tree(dialog.getShell());
		Event expand = new Event();
		expand.item = tree.getItem(0);
		// Expand is sent by hand, then pending events are dispatched until none remain, so the
		// selection made after the expansion is in place before it is read.
		tree.notifyListeners(SWT.Expand, expand);
		while (Display.getDefault().readAndDispatch()) {
		}
		assertEquals("采购员", tree.getSelection()[0].getText());

		Event select = new Event();
		// Both the tree selection and a Selection event pick the second post; 确定 then writes it
		// into the lane, which is saved again.
		select.item = tree.getItem(0).getItem(1);
		tree.setSelection(tree.getItem(0).getItem(1));
		tree.notifyListeners(SWT.Selection, select);
		press(dialog.getShell(), "确定");
		procedures.saveWfProcedure(procedure);
		QmsActor stored = ((WfProcedure) docs.get(WfProcedure.class, procedure.getId())).getQmsActors().get(0);
		assertEquals("检验员", stored.getQmsElement().getName());
	}

	/**
	 * place is stored as selfType, the post's position among its siblings.
	 */
	private static QmsElement post(QMSElementManager elements, String name, int place) {
		QmsElement post = new QmsElement(4);
		post.setName(name);
		post.setSelfType(place);
		post.setParent(elements.getOwnQmsElement());
		elements.saveQmsElement(post);
		return post;
	}

	/**
	 * First Tree found depth-first, or null if there is none.
	 */
	private static Tree tree(Composite parent) {
		for (Control c : parent.getChildren()) {
			Tree t = c instanceof Tree ? (Tree) c : c instanceof Composite ? tree((Composite) c) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** The designer page as ContentView shows it, without the palette (it needs the running GEF plug-in). */
	static class Designer extends SynProcedureEditView {
		/**
		 * Only the graphical viewer is created, giving the canvas without the palette or the rest
		 * of the page.
		 */
		void build(Composite parent) {
			createGraphicalViewer(parent);
		}

		static {
			// the palette's preferences, which the running GEF plug-in would hold
			new InternalGEFPlugin() {
				public IPreferenceStore getPreferenceStore() {
					return new PreferenceStore();
				}
			};
		}

		/**
		 * A bare PaletteViewer given no control, returned wherever the page asks for its palette.
		 */
		private final PaletteViewer palette = new PaletteViewer();

		protected PaletteViewer getPaletteViewer() {
			return palette;
		}

		/**
		 * Reads the model of the viewer's current contents, so it reflects the latest setInput or
		 * setProcedure.
		 */
		List<QmsActor> shownActors() {
			return ((WfProcedure) getGraphicalViewer().getContents().getModel()).getQmsActors();
		}

		/**
		 * Null when the model has no edit part in the current contents.
		 */
		EditPart part(Object model) {
			return (EditPart) getGraphicalViewer().getEditPartRegistry().get(model);
		}

		void connect(QmsActivity source, QmsActivity target) {
			// Copies the connection tool's steps. The START request goes to the source's part with
			// both ends set to it, and its returned command is not kept. The same request, retyped
			// as END and retargeted, gets the target part's command, which runs through the
			// command stack.
			CreateConnectionRequest request = new CreateConnectionRequest();
			request.setFactory(new SimpleFactory(WfTransition.class));
			request.setType(RequestConstants.REQ_CONNECTION_START);
			request.setSourceEditPart(part(source));
			request.setTargetEditPart(part(source));
			part(source).getCommand(request);
			request.setType(RequestConstants.REQ_CONNECTION_END);
			request.setTargetEditPart(part(target));
			getCommandStack().execute(part(target).getCommand(request));
		}
	}

	private Designer designer(WfProcedure procedure) {
		Shell shell = new Shell(Display.getDefault());
		// The shell gets a fixed 900 by 700 size and is laid out before the procedure is set, so
		// the viewer has a real area to draw in.
		shell.setSize(900, 700);
		shell.setLayout(new FillLayout());
		Designer designer = new Designer();
		designer.build(shell);
		shell.layout();
		designer.setProcedure(procedure);
		// what the page's setInput records for a loaded procedure
		ProcedureUtil.getWorkNoticeDoc().put(procedure.getId(), new HashSet<Document>());
		return designer;
	}

	private WfProcedure storedProcedureWithLane() {
		// Saves a procedure with one lane, 采购员, in a new document, and returns the copy the
		// manager reloads, so tests work on what was stored.
		WfProcedure procedure = new WfProcedure();
		procedure.setName("流程图");
		procedure.setDocument(document("采购程序", null));
		QmsActor lane = new QmsActor();
		lane.setName("采购员");
		lane.setProcedure(procedure);
		procedure.getQmsActors().add(lane);
		procedures.saveWfProcedure(procedure);
		return (WfProcedure) docs.get(WfProcedure.class, procedure.getId());
	}

	private static QmsActivity activity(QmsActor lane, int type, String name) {
		// The activity is added to the lane but not saved; it is stored only when its procedure is
		// saved.
		QmsActivity activity = new QmsActivity();
		activity.setType(type);
		activity.setName(name);
		activity.setY(60 * lane.getQmsActivities().size());
		activity.setActor(lane);
		lane.addQmsActivity(activity);
		return activity;
	}

	private Document document(String name, DocumentDef def) {
		Document document = new Document();
		// A type 2 document that counts as qms only when a definition is given.
		document.setType(2);
		document.setName(name);
		document.setProcName(name);
		document.setQms(def != null);
		document.setDocumentdef(def);
		docs.saveDocument(document);
		return document;
	}

	/** A procedure-document definition: 活动的描述 > <流程>. */
	private static DocumentDef procedureDefinition() {
		DocumentDef docDef = new DocumentDef();
		docDef.setType(2);
		ChapterFormatUtil.createFormats(docDef);
		ChapterDef described = new ChapterDef();
		described.setTitle("活动的描述");
		described.setContent(ChapterDefUtil.PROCEDURES);
		docDef.addTochapterDefs(described);
		ChapterDef procedure = new ChapterDef();
		procedure.setTitle("<流程>");
		procedure.setContent(ChapterDefUtil.PROCEDURE);
		// The child chapter is linked both ways, with its parent set and itself added to the
		// parent's list.
		procedure.setParent(described);
		described.addTochapterDefs(procedure);
		((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveDocumentDef(docDef);
		return docDef;
	}

	/** Runs the action; when a shell with the title shows, the step plays the user there. */
	private static List<String> answer(Runnable action, String title, java.util.function.Consumer<Shell> step) {
		Display display = Display.getDefault();
		List<String> met = new ArrayList<String>();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell shell : display.getShells()) {
				// Shells with an empty title, such as the designer's shells, are passed over. The
				// first visible titled shell gets the step if its title matches and is closed
				// otherwise. Either way polling stops, so met holds at most one title.
				if (shell.isVisible() && !shell.getText().isEmpty()) {
					met.add(shell.getText());
					if (shell.getText().equals(title)) {
						step.accept(shell);
					} else {
						shell.close();
					}
					return;
				}
			}
			display.timerExec(30, poll[0]);
		};
		display.timerExec(30, poll[0]);
		// run blocks while a dialog is open; the queued timer fires inside that dialog's event
		// loop.
		action.run();
		// A negative delay cancels the poll if no shell ever appeared, so it cannot fire during a
		// later test.
		display.timerExec(-1, poll[0]);
		return met;
	}

	/** Presses the button with the text, or the shell's default button. */
	private static void press(Shell shell, String text) {
		// A null text presses the shell's default button, as used for the 询问信息 question.
		Button button = text == null ? shell.getDefaultButton() : buttons(shell, text);
		// SWT creates a fresh Event when notifyListeners is given null.
		button.notifyListeners(SWT.Selection, null);
	}

	private static Button buttons(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText())) {
				return (Button) c;
			}
			if (c instanceof Composite) {
				Button b = buttons((Composite) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * Collects Text fields depth-first in child order, so index 0 is the first Text met in the
	 * shell's tree.
	 */
	private static List<Text> texts(Composite parent) {
		List<Text> texts = new ArrayList<Text>();
		for (Control c : parent.getChildren()) {
			if (c instanceof Text) {
				texts.add((Text) c);
			} else if (c instanceof Composite) {
				texts.addAll(texts((Composite) c));
			}
		}
		return texts;
	}
}
