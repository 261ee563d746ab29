/*
 * Drives the change-request page end to end on a real SWT shell, with a database in a temporary
 * directory. Each test seeds records through CommonManager or QMSDocumentManager, builds
 * ChangsView with showPage, and fires selection events on its buttons, menu entries and table. It
 * then checks both the table and what the managers return. Dialogs that cannot open here are stood
 * in for by calling the composites' operate with the value the dialog would hand back. Modal
 * prompts are answered through DialogDriver.
 */
package com.briraria.qmsbuilder.module.qms;

import static com.briraria.qmsbuilder.module.qms.DialogDriver.press;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Changes;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.DiscussedRecords;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsAttachment;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.common.ui.control.MenuButton;
import com.briraria.common.ui.util.FileUtil;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.changs.AttechmentComposite;
import com.briraria.qmsbuilder.module.qms.changs.BasalChangesComposite;
import com.briraria.qmsbuilder.module.qms.changs.ButtomBasalChangesComposite;
import com.briraria.qmsbuilder.module.qms.changs.TalkComposite;
import com.briraria.qmsbuilder.module.qms.treenode.QMSChangsNode;
import com.briraria.qmsbuilder.module.qms.view.changs.ChangsView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q18 change requests on the page of the change-request node (ChangsView). */
class ChangsViewJobsTest {

	@TempDir
	Path dir;

	CommonManager common;

	QMSDocumentManager docs;

	Shell shell;

	@BeforeEach
	void open() {
		// The property is set before the managers are fetched, pointing HibernateUtil at this
		// test's own temporary directory.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		common = (CommonManager) ObjectFactory.getObject("commonManager");
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	}

	@AfterEach
	void close() {
		// Teardown also runs when showPage was never called, hence the null check on shell;
		// HibernateUtil.close comes after the widgets are disposed.
		InterceptiveTreeViewer.unlock();
		if (shell != null) {
			shell.dispose();
		}
		HibernateUtil.close();
	}

	/** The page as ContentView shows it for the change-request node. */
	private void showPage() {
		shell = new Shell(Display.getDefault());
		shell.setSize(900, 700);
		ChangsView view = new ChangsView();
		view.createPartControl(shell);
		view.setInput(new QMSChangsNode());
		shell.open();
	}

	private Changes stored(String title) {
		Changes c = new Changes();
		// The serial number follows the title length, e.g. 措辞 gives XG-2. The record is saved
		// directly, so it has an id but no work-log entry. That is why later log assertions see
		// only what the page wrote.
		c.setSerialNumber("XG-" + title.length());
		c.setTitle(title);
		c.setStatus("未处理");
		c.setPubDate("2024-01-02");
		common.save(c);
		return c;
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				found.add((T) c);
			}
			if (c instanceof Composite) {
				found.addAll(find((Composite) c, type));
			}
		}
		return found;
	}

	private void click(String label) {
		// Takes the first button whose trimmed label matches and fires a bare Selection event; get
		// throws when no button matches, which fails the test.
		find(shell, Button.class).stream().filter(b -> b.getText().trim().equals(label)).findFirst().get()
				.notifyListeners(SWT.Selection, new Event());
	}

	private void operation(String item) {
		// Searches only the first MenuButton's menu and fires every item with exactly that text;
		// an unknown item does nothing.
		for (MenuItem mi : find(shell, MenuButton.class).get(0).getMenu().getItems()) {
			if (mi.getText().equals(item)) {
				mi.notifyListeners(SWT.Selection, new Event());
			}
		}
	}

	private Table table() {
		return find(shell, Table.class).get(0);
	}

	private void selectRow(int row) {
		// Table.setSelection fires no event, so Selection is sent by hand for the view to pick up
		// the row.
		table().setSelection(row);
		table().notifyListeners(SWT.Selection, new Event());
	}

	private <T> T part(Class<T> type) {
		// Returns the first control of the type in the shell and throws when there is none.
		return find(shell, type).get(0);
	}

	private List<String> logs(Changes c) {
		List<String> logs = new ArrayList<String>();
		// Returns the descriptions of the record's work logs in the order the manager returns
		// them.
		for (WorkLog log : common.getWorkLogByLinkIdAndObjectName("Changes", c.getId())) {
			logs.add(log.getActionDescription());
		}
		return logs;
	}

	/**
	 * Creates a request through 新建 and fills the serial number and title in the first two text
	 * fields. It sets the document and chapter via operate, then applies. The stored record takes
	 * the document serial and chapter title from the chosen objects and holds 未处理 without the test
	 * setting a status. Its single log is 新建 because it had no id.
	 */
	@Test
	void recordsARequestAgainstAChapterOfADocumentAndListsIt() {
		Document manual = new Document();
		manual.setType(1);
		manual.setName("质量手册");
		manual.setSerial("SC-01");
		docs.saveDocument(manual);
		Chapter chapter = new Chapter();
		chapter.setDocument(manual);
		chapter.setTitle("范围");
		chapter.setTitleNum("0001");
		docs.saveChapter(chapter);
		showPage();

		click("新建");
		List<Text> texts = DialogDriver.texts(part(ButtomBasalChangesComposite.class));
		texts.get(0).setText("XG-01");
		texts.get(1).setText("范围写得不清楚");
		// what ChoseDocumentDialog and ChoseChapterDialog hand back (their trees need a running workbench)
		ButtomBasalChangesComposite basic = part(ButtomBasalChangesComposite.class);
		basic.operate(BasalChangesComposite.OPERATER_CHOSE_DOC, () -> manual, false);
		assertEquals(manual, basic.getDoc());
		basic.operate(BasalChangesComposite.OPERATER_CHOSE_CHAPTER, () -> chapter, false);
		click("应用");

		assertEquals(1, table().getItemCount());
		assertEquals("范围写得不清楚", table().getItem(0).getText(1));
		Changes c = (Changes) common.getAll(Changes.class).get(0);
		assertEquals(manual.getId(), c.getDocumentId());
		assertEquals(chapter.getId(), c.getChapterId());
		assertEquals("范围", c.getChapterName());
		assertEquals("SC-01", c.getDocumentSerial());
		assertEquals("未处理", c.getStatus());
		assertEquals(List.of("新建"), logs(c));
	}

	/**
	 * Publishing with empty content shows 错误信息 with the quoted message. After typing into the talk
	 * composite's second text field, publishing and applying store one discussion record whose
	 * subject is the request title. Apply logs 修改 because the record already has an id.
	 */
	@Test
	void aDiscussionEntryIsStoredWithTheRequestAndEmptyContentIsRefused() {
		Changes c = stored("措辞");
		showPage();
		selectRow(0);
		operation("修改");
		TalkComposite talk = part(TalkComposite.class);
		List<String> seen = new DialogDriver().on("错误信息", press("OK")).run(() -> click("发布"));
		assertEquals(List.of("错误信息:不能发布空内容！"), seen);
		DialogDriver.texts(talk).get(1).setText("同意修改");
		click("发布");
		click("应用");

		List<DiscussedRecords> records = docs.getAllDiscussedRecordsOfChanges(c);
		assertEquals(1, records.size());
		assertEquals("同意修改", records.get(0).getContent());
		assertEquals("措辞", records.get(0).getSubject());
		assertEquals(List.of("修改"), logs(c));
	}

	/**
	 * The bytes include 0 and (byte) 200, which is -56, so the round trip from file to blob to
	 * file is checked for values that are not printable text.
	 */
	@Test
	void anAddedAttachmentIsStoredAndSavedAsAFileWithTheSameBytes() throws Exception {
		Changes c = stored("附件");
		byte[] bytes = { 1, 2, 3, 0, (byte) 200 };
		Path source = Files.write(dir.resolve("a.bin"), bytes);
		showPage();
		selectRow(0);
		operation("修改");
		AttechmentComposite attachments = part(AttechmentComposite.class);
		// the file AddAttechmentAction reads after its file dialog
		QmsAttachment qa = new QmsAttachment();
		qa.setFileName("a.bin");
		qa.setContent(new javax.sql.rowset.serial.SerialBlob(FileUtil.coverFile2ByteArray(source.toFile())));
		attachments.operate(AttechmentComposite.OPERATER_ADD, () -> qa, false);
		click("应用");

		List<QmsAttachment> saved = common.getQmsAttachmentsByLinkIdAndObjectName("Changes", c.getId());
		assertEquals(1, saved.size());
		Path copy = dir.resolve("copy.bin");
		FileUtil.coverBlob2File(copy.toFile(), saved.get(0).getContent());
		assertArrayEquals(bytes, Files.readAllBytes(copy));
	}

	/**
	 * Answering No leaves the stored status 未处理 and adds no log. Each Yes stores the new status,
	 * shown in table column 4, and adds one log, giving 接受 then 拒绝.
	 */
	@Test
	void acceptAndRefuseChangeTheStateAfterAskingAndWriteAWorkLog() {
		Changes c = stored("状态");
		showPage();
		selectRow(0);
		new DialogDriver().on("询问信息", press("No")).run(() -> operation("接受"));
		assertEquals("未处理", ((Changes) common.get(Changes.class, c.getId())).getStatus());

		new DialogDriver().on("询问信息", press("Yes")).run(() -> operation("接受"));
		assertEquals("接受", ((Changes) common.get(Changes.class, c.getId())).getStatus());
		assertEquals("接受", table().getItem(0).getText(4));
		new DialogDriver().on("询问信息", press("Yes")).run(() -> operation("拒绝"));
		assertEquals("拒绝", ((Changes) common.get(Changes.class, c.getId())).getStatus());
		assertEquals(List.of("接受", "拒绝"), logs(c));
	}

	/**
	 * The attachment is stored directly under object name Changes and the record id, the same key
	 * DeleteChangAction looks up. 撤销 puts the stored title back in the field and leaves the
	 * database untouched. 删除 answered with Yes removes the row, the record and its attachment.
	 */
	@Test
	void revertDropsTheEditsAndDeleteRemovesTheRequestWithItsAttachments() {
		Changes c = stored("撤销");
		QmsAttachment qa = new QmsAttachment();
		qa.setFileName("x.txt");
		qa.setObjectName("Changes");
		qa.setLinkId(c.getId());
		common.save(qa);
		showPage();
		selectRow(0);
		operation("修改");
		Text title = DialogDriver.texts(part(ButtomBasalChangesComposite.class)).get(1);
		title.setText("改过的标题");
		click("撤销");
		assertEquals("撤销", title.getText());
		assertEquals("撤销", ((Changes) common.get(Changes.class, c.getId())).getTitle());

		new DialogDriver().on("询问信息", press("Yes")).run(() -> operation("删除"));
		assertEquals(0, table().getItemCount());
		assertNull(common.get(Changes.class, c.getId()));
		assertTrue(common.getQmsAttachmentsByLinkIdAndObjectName("Changes", c.getId()).isEmpty());
	}
}
