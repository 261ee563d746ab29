/*
 * Tests the document search dialog that OpenSearchAction opens on different tree nodes. Setup
 * stores a records package, a manual, and a notice filed in that package with one chapter and two
 * paragraphs. It attaches laws to one paragraph and to the chapter, and adds a procedure document.
 * search hands a node to the action, answers the search dialog through DialogDriver and copies the
 * result grid's rows. It may also run nested steps that double-click a hit and answer the edit
 * dialog. Rows read as document name | chapter | content | law.
 */
package com.briraria.qmsbuilder.module.qms;

import static com.briraria.qmsbuilder.module.qms.DialogDriver.press;
import static com.briraria.qmsbuilder.module.qms.DialogDriver.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.document.search.action.OpenSearchAction;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.ui.widgets.grid.Grid;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Searching documents and editing the hits (Q13), through the search action and its dialogs. */
class DocumentSearchJobTest {

	@TempDir
	Path dir;

	QMSDocumentManager docs;

	Document manual;

	Document notice;

	QmsPackage records;

	Chapter chapter;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		records = new QmsPackage();
		records.setName("记录");
		records.setType(4);
		docs.save(records);
		// The manual and the notice are stored with qms false yet are found under the system node,
		// while the type-2 procedure document is not; the last test sets its flag to make it
		// searchable.
		manual = document(1, "质量手册", null, false);
		paragraph(chapter(manual, "采购", "0001"), "供方的不合格品退回。");
		notice = document(3, "检验须知", records.getId(), false);
		chapter = chapter(notice, "不合格品控制", "0001");
		paragraph(chapter, "总则。");
		// The notice chapter gets 总则 first, so the paragraph holding the keyword is its second,
		// shown as 第2段 in the hits.
		Paragraph p = paragraph(chapter, "不合格品应标识并隔离。");
		law("Paragraph", p.getId(), "产品质量法：不合格品不得出厂。");
		law("Chapter", chapter.getId(), "计量法第九条。");
		// a procedure document outside the quality system is searched in no scope
		paragraph(chapter(document(2, "采购程序", null, false), "范围", "0001"), "不合格品由采购部处理。");
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	private Document document(int type, String name, String packageId, boolean qms) {
		Document d = new Document();
		d.setType(type);
		d.setName(name);
		// The serial follows the type, e.g. Q-3 for the notice.
		d.setSerial("Q-" + type);
		d.setQms(qms);
		d.setDocmypackageId(packageId);
		docs.saveDocument(d);
		return d;
	}

	private Chapter chapter(Document d, String title, String titleNum) {
		Chapter c = new Chapter();
		c.setDocument(d);
		c.setTitle(title);
		c.setTitleNum(titleNum);
		docs.saveChapter(c);
		return c;
	}

	private Paragraph paragraph(Chapter c, String content) {
		Paragraph p = new Paragraph();
		p.setChapter(c);
		p.setContent(content);
		// The index passed is that of the chapter's current last paragraph: -1 for an empty
		// chapter, 0 when one paragraph exists.
		docs.insertParagraph(p, docs.getParagraphsOfChapter(c.getId()).size() - 1);
		return p;
	}

	private void law(String objectName, String linkId, String content) {
		QmsLaw law = new QmsLaw();
		law.setObjectName(objectName);
		law.setLinkId(linkId);
		law.setName("法规");
		law.setContent(content);
		docs.save(law);
	}

	private static List<Control> all(Composite parent) {
		// Every descendant in pre-order, a parent before its children.
		List<Control> result = new ArrayList<Control>();
		for (Control c : parent.getChildren()) {
			result.add(c);
			if (c instanceof Composite) {
				result.addAll(all((Composite) c));
			}
		}
		return result;
	}

	private static <T> T find(Composite parent, Class<T> type, String text) {
		for (Control c : all(parent)) {
			// A text filter casts the control to Button, so it is meant for Button lookups; fail
			// throws, and its generic return type only lets the method compile.
			if (type.isInstance(c) && (text == null || ((Button) c).getText().equals(text))) {
				return type.cast(c);
			}
		}
		return fail("no " + type.getSimpleName() + " " + text);
	}

	/** The rows of the result grid: document name | chapter | content | law. */
	private static List<String> rows(Shell shell) {
		List<String> rows = new ArrayList<String>();
		// Column 0 is left out, and columns 1 to 4 are joined with |, e.g. 检验须知|1 不合格品控制||.
		for (TableItem item : find(shell, Grid.class, null).getItems()) {
			rows.add(item.getText(1) + "|" + item.getText(2) + "|" + item.getText(3) + "|" + item.getText(4));
		}
		return rows;
	}

	/** Double-clicks the row whose text holds the given text. */
	private static void open(Shell shell, String text) {
		Grid grid = find(shell, Grid.class, null);
		// Only the first row holding the text is used; the DefaultSelection event carries the
		// item, as a double-click would.
		for (TableItem item : grid.getItems()) {
			if (rowText(item).contains(text)) {
				grid.setSelection(item);
				Event e = new Event();
				e.item = item;
				grid.notifyListeners(SWT.DefaultSelection, e);
				return;
			}
		}
		fail("no row with " + text);
	}

	private static String rowText(TableItem item) {
		// The document name is left out, so open matches only chapter, content or law text.
		return item.getText(2) + item.getText(3) + item.getText(4);
	}

	/** Messages ("title:text") met while searching. */
	List<String> messages = new ArrayList<String>();

	/**
	 * Opens the search dialog on the node as the popup does, searches, runs inResults with its
	 * dialogs, and leaves. With message, a message box after the search is closed.
	 */
	private List<String> search(Object node, String radio, String key, boolean message, DialogDriver driver,
			Consumer<Shell> inResults) {
		List<String> rows = new ArrayList<String>();
		OpenSearchAction action = new OpenSearchAction();
		// The node is handed over the way a popup selection would be, before run.
		action.selectionChanged(null, new StructuredSelection(node));
		// The outer step runs inside the search dialog. It picks the radio button, types the
		// keyword and searches, then copies the rows. It runs the caller's steps while the dialog
		// is still open, then closes the dialog with 取消.
		DialogDriver dialog = new DialogDriver().on("搜索体系文件", shell -> {
			find(shell, Button.class, radio).setSelection(true);
			type(0, key).andThen(press("搜索")).accept(shell);
			rows.addAll(rows(shell));
			driver.run(() -> inResults.accept(shell));
			press("取消").accept(shell);
		});
		// The message step is queued second. It is matched after the search step has started,
		// while that step's 搜索 press waits in the message box's modal loop.
		if (message) {
			dialog.on("提示信息", Shell::close);
		}
		List<String> seen = dialog.run(action::run);
		// The first entry met is the search dialog itself, so only later messages are kept.
		messages.addAll(seen.subList(1, seen.size()));
		return rows;
	}

	private List<String> search(Object node, String radio, String key) {
		return search(node, radio, key, false, new DialogDriver(), shell -> {
		});
	}

	@Test
	void aKeywordIsFoundInEachScopeAndAParagraphHitIsEditedAndSaved() {
		InformationDocumentPackageNode packageNode = new InformationDocumentPackageNode();
		packageNode.setQmsPackage(records);
		// The package node and the notice node give the same two hits: the chapter title match
		// with empty content, and the second paragraph.
		List<String> hits = List.of("检验须知|1 不合格品控制||", "检验须知|1 不合格品控制第2段|不合格品应标识并隔离。|");
		assertEquals(hits, search(packageNode, "文件正文", "不合格品"));
		assertEquals(hits, search(new InformationDocumentNode(notice), "文件正文", "不合格品"));
		// The system node also reaches the manual, making three rows, but not the procedure
		// document.
		List<String> all = search(new QMSNode("质量管理体系"), "文件正文", "不合格品");
		assertEquals(3, all.size());
		assertEquals("质量手册|1 采购第1段|供方的不合格品退回。|", all.get(1));

		List<String> after = new ArrayList<String>();
		// The 段落 dialog's fourth text field (index 3) takes the new content; the grid rows read
		// after the edit and the stored paragraph both carry it.
		search(new InformationDocumentNode(notice), "文件正文", "不合格品", false,
				new DialogDriver().on("段落", type(3, "不合格品应标识、记录并隔离。").andThen(press("确定"))),
				shell -> {
					open(shell, "不合格品应标识并隔离。");
					after.addAll(rows(shell));
				});
		assertEquals("检验须知|1 不合格品控制第2段|不合格品应标识、记录并隔离。|", after.get(1));
		assertEquals("不合格品应标识、记录并隔离。", docs.getParagraphsOfChapter(chapter.getId()).get(1).getContent());
	}

	@Test
	void lawTextIsSearchedAndAChapterHitIsRenamed() {
		InformationDocumentPackageNode packageNode = new InformationDocumentPackageNode();
		packageNode.setQmsPackage(records);
		// With 法规条文 only law text is searched: the paragraph hit comes through its attached law,
		// and the chapter hit for 计量法 shows no content.
		assertEquals(List.of("检验须知|1 不合格品控制第2段|不合格品应标识并隔离。|产品质量法：不合格品不得出厂。"),
				search(packageNode, "法规条文", "不合格品"));
		List<String> after = new ArrayList<String>();
		// The 章节 dialog's text field 2 renames the chapter; the hit row and the stored chapter
		// both show the new title.
		List<String> rows = search(packageNode, "法规条文", "计量法", false,
				new DialogDriver().on("章节", type(2, "不合格品的控制").andThen(press("确定"))), shell -> {
					open(shell, "计量法第九条。");
					after.addAll(rows(shell));
				});
		assertEquals(List.of("检验须知|1 不合格品控制||计量法第九条。"), rows);
		assertEquals(List.of("检验须知|1 不合格品的控制||计量法第九条。"), after);
		assertEquals("不合格品的控制", docs.getChaptersOfDocument(notice.getId()).get(0).getTitle());
	}

	@Test
	void emptyKeywordsAndDocumentsOutsideTheSystemFindNothing() {
		// An empty keyword yields no rows and the 提示信息 prompt; passing true for message queues the
		// step that closes it.
		assertEquals(List.of(), search(new QMSNode("质量管理体系"), "文件正文", "", true, new DialogDriver(), s -> {
		}));
		assertEquals(List.of("提示信息:关键词不能为空，请输入。"), messages);
		messages.clear();
		// Under QMSProcedureNode the procedure document is not found while its qms flag is false;
		// after the flag is set and saved, the same search finds its paragraph.
		assertEquals(List.of(), search(new QMSProcedureNode(), "文件正文", "采购部", true, new DialogDriver(), s -> {
		}));
		assertEquals(List.of("提示信息:<采购部>搜索到0条记录"), messages);
		Document procedure = docs.getDocumentsOFDocumentDef(2).get(0);
		procedure.setQms(true);
		docs.saveDocument(procedure);
		assertEquals(List.of("采购程序|1 范围第1段|不合格品由采购部处理。|"),
				search(new QMSProcedureNode(), "文件正文", "采购部"));
	}
}
