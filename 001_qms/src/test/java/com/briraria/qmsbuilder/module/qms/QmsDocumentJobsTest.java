/*
 * Exercises the notice branch's package actions, the notice-document actions and the
 * procedure-document property dialog against a database kept in a per-test temporary directory.
 * Each test builds nodes by hand and hands them to an action through selectionChanged with a
 * StructuredSelection. It runs the action while DialogDriver answers each dialog by title, then
 * reads the stored entities back through CommonManager and QMSDocumentManager. The list that
 * DialogDriver.run returns holds the dialogs met, in order, as title:message, and the tests index
 * it to check warnings. openDatabase sets HibernateUtil.DB_DIR before the managers are fetched.
 */
package com.briraria.qmsbuilder.module.qms;

import static com.briraria.qmsbuilder.module.qms.DialogDriver.press;
import static com.briraria.qmsbuilder.module.qms.DialogDriver.type;
import static com.briraria.qmsbuilder.module.qms.DialogDriver.typeAndPress;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.informationdocument.action.DeleteInformationDocumentsAction;
import com.briraria.qmsbuilder.module.qms.informationdocument.action.NewInformationDocumentsAction;
import com.briraria.qmsbuilder.module.qms.informationdocument.action.OpenInformationDocumentsAction;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;
import com.briraria.qmsbuilder.module.qms.treenode.action.OpenWfProcedureDocumentAction;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action.DeletePackageAction;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action.NewPackageAction;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.action.OpenPackageAction;

import java.nio.file.Path;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Packages, notice documents and procedure document properties, through the tree's popup actions. */
class QmsDocumentJobsTest {

	/**
	 * A fresh directory for each test, removed by JUnit afterwards.
	 */
	@TempDir
	Path dir;

	CommonManager common;

	QMSDocumentManager docs;

	@BeforeEach
	void openDatabase() {
		// Set first, so that both managers fetched next work against this test's directory.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
		common = (CommonManager) ObjectFactory.getObject("commonManager");
		docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
	}

	@AfterEach
	void closeDatabase() {
		// Ends this test's database use before JUnit removes the directory.
		HibernateUtil.close();
	}

	/**
	 * Builds a package node the way the tree would, with its package and its parent node set.
	 */
	private InformationDocumentPackageNode packageNode(QmsPackage p, Object parent) {
		InformationDocumentPackageNode node = new InformationDocumentPackageNode();
		node.setQmsPackage(p);
		node.setParent(parent);
		return node;
	}

	/**
	 * Saves a type-3 document, placed in the given package, or in no package when in is null.
	 */
	private Document notice(String name, QmsPackage in) {
		Document d = new Document();
		d.setType(3);
		d.setName(name);
		d.setDocmypackageId(in == null ? null : in.getId());
		docs.saveDocument(d);
		return d;
	}

	@Test
	void packagesAreCreatedCheckedRenamedAndDeletedUnlessTheyHoldDocuments() {
		// A package is created under the notice node. A blank name is refused and its warning
		// closed, then 记录 is created. The lookup below finds it as a root package of type 4.
		QMSNoticeNode notice = new QMSNoticeNode();
		NewPackageAction create = new NewPackageAction();
		create.selectionChanged(null, new StructuredSelection(notice));
		List<String> seen = new DialogDriver().on("新建包", typeAndPress(0, "  ", "确定"))
				.on("提示信息", Shell::close).on("新建包", typeAndPress(0, "记录", "确定")).run(create::run);
		assertEquals("提示信息:包名称不能为空，请输入。", seen.get(1));
		QmsPackage records = common.getQmsPackagesOfRoot(4).get(0);
		assertEquals("记录", records.getName());

		// a sub-package, then a sibling named like it is refused
		InformationDocumentPackageNode recordsNode = packageNode(records, notice);
		create.selectionChanged(null, new StructuredSelection(recordsNode));
		// The sub-package 检验 is created. A second 检验 under the same parent is refused and that
		// dialog cancelled, so records ends with one child, also of type 4.
		new DialogDriver().on("新建包", typeAndPress(0, "检验", "确定")).run(create::run);
		seen = new DialogDriver().on("新建包", typeAndPress(0, "检验", "确定")).on("提示信息", Shell::close)
				.on("新建包", press("取消")).run(create::run);
		assertEquals("提示信息:包名称与已有的重名，请重新输入。", seen.get(1));
		QmsPackage checks = common.getQmsPackagesOfQmsPackage(records.getId()).get(0);
		assertEquals(1, common.getQmsPackagesOfQmsPackage(records.getId()).size());
		assertEquals(4, checks.getType().intValue());

		OpenPackageAction open = new OpenPackageAction();
		open.selectionChanged(null, new StructuredSelection(recordsNode));
		// Renaming through the property dialog must change both the node's package object and the
		// stored row.
		new DialogDriver().on("包属性", typeAndPress(0, "质量记录", "确定")).run(open::run);
		assertEquals("质量记录", recordsNode.getQmsPackage().getName());
		assertEquals("质量记录", ((QmsPackage) common.get(QmsPackage.class, records.getId())).getName());

		// refused while its sub-package holds a document; then deleted with the sub-package
		Document d = notice("来料检验须知", checks);
		DeletePackageAction delete = new DeletePackageAction();
		delete.selectionChanged(null, new StructuredSelection(recordsNode));
		seen = new DialogDriver().on("提示信息", Shell::close).run(delete::run);
		assertEquals("提示信息:该包下还有文件，请先删除完文件后再删除包。", seen.get(0));
		assertEquals(1, common.getQmsPackagesOfRoot(4).size());
		// Once the document is gone, confirming with Yes deletes records along with its
		// sub-package checks.
		docs.deleteDocument(d);
		new DialogDriver().on("询问信息", press("Yes")).run(delete::run);
		assertTrue(common.getQmsPackagesOfRoot(4).isEmpty());
		assertNull(common.get(QmsPackage.class, checks.getId()));
	}

	@Test
	void noticeDocumentsAreCreatedInAPackageOpenedAndDeleted() {
		// A type-3 definition is saved first, and the new notice document must end up bound to it,
		// as the getDocumentdef check shows.
		DocumentDef def = new DocumentDef();
		def.setType(3);
		((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveDocumentDef(def);
		QmsPackage p = new QmsPackage();
		p.setName("记录");
		p.setType(4);
		common.save(p);
		QMSNoticeNode notice = new QMSNoticeNode();
		InformationDocumentPackageNode pNode = packageNode(p, notice);
		// The package node must report that the new-document action applies to it.
		assertTrue(pNode.testAttribute(pNode, "NewInformationDocumentsAction", "true"));

		NewInformationDocumentsAction create = new NewInformationDocumentsAction();
		create.selectionChanged(null, new StructuredSelection(pNode));
		// The first dialog gets WI-01 in field 0 and leaves field 1 empty, which is refused. The
		// second fills field 1, and the saved node name shows that WI-01 was kept too.
		List<String> seen = new DialogDriver().on("新建工作须知", typeAndPress(0, "WI-01", "确定"))
				.on("提示信息", Shell::close).on("新建工作须知", typeAndPress(1, "来料检验须知", "确定")).run(create::run);
		assertEquals("提示信息:文件名称不能为空，请输入。", seen.get(1));
		// Fetches the package's documents. The new one is the first and only entry.
		Document d = docs.getDocumentsOfQmsPackage(p.getId(), 1).get(0);
		assertEquals("WI-01 来料检验须知", new InformationDocumentNode(d).getName());
		assertEquals(def.getId(), d.getDocumentdef().getId());
		// Creation writes a work log entry described as 新建.
		assertEquals("新建", common.getWorkLogByLinkIdAndObjectName("Document", d.getId()).get(0)
				.getActionDescription());

		InformationDocumentNode dNode = (InformationDocumentNode) pNode.getChildNodes()[0];
		OpenInformationDocumentsAction open = new OpenInformationDocumentsAction();
		open.selectionChanged(null, new StructuredSelection(dNode));
		// Renaming through the 工作须知属性 dialog saves the new name and adds a second work log entry.
		new DialogDriver().on("工作须知属性", typeAndPress(1, "进料检验须知", "确定")).run(open::run);
		assertEquals("进料检验须知", ((Document) docs.get(Document.class, d.getId())).getName());
		assertEquals(2, common.getWorkLogByLinkIdAndObjectName("Document", d.getId()).size());

		DeleteInformationDocumentsAction delete = new DeleteInformationDocumentsAction();
		delete.selectionChanged(null, new StructuredSelection(dNode));
		// Answering No keeps the document. Answering Yes deletes it.
		new DialogDriver().on("询问信息", press("No")).run(delete::run);
		assertEquals(1, docs.getDocumentsOfQmsPackage(p.getId(), 1).size());
		new DialogDriver().on("询问信息", press("Yes")).run(delete::run);
		assertTrue(docs.getDocumentsOfQmsPackage(p.getId(), 1).isEmpty());
	}

	@Test
	void procedureDocumentPropertiesAreSavedAndItsProcedureGetsAChapter() {
		// A type-2 definition with a PROCEDURES chapter definition that holds one PROCEDURE child.
		// The two are linked both ways, through setParent and addTochapterDefs.
		DocumentDef def = new DocumentDef();
		def.setType(2);
		ChapterDef procedures = new ChapterDef();
		procedures.setTitle("活动的描述");
		procedures.setContent(ChapterDefUtil.PROCEDURES);
		def.addTochapterDefs(procedures);
		ChapterDef procedureDef = new ChapterDef();
		procedureDef.setTitle("<流程>");
		procedureDef.setContent(ChapterDefUtil.PROCEDURE);
		procedureDef.setParent(procedures);
		procedures.addTochapterDefs(procedureDef);
		((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveDocumentDef(def);
		Document d = new Document();
		d.setType(2);
		d.setQms(true);
		d.setProcName("采购");
		d.setName("采购控制程序");
		d.setDocumentdef(def);
		docs.saveDocument(d);
		// A procedure belonging to the document. It has no chapter yet, and one is expected after
		// the properties are saved.
		WfProcedure procedure = new WfProcedure();
		procedure.setName("采购流程");
		procedure.setQms(true);
		procedure.setDocument(d);
		((WfProcedureManager) ObjectFactory.getObject("wfProcedureManager")).saveWfProcedure(procedure);

		QMSProcedureNode parent = new QMSProcedureNode();
		// The procedure node lists the stored procedure document as its first child.
		WfProcedureDocumentNode node = (WfProcedureDocumentNode) parent.getChildNodes()[0];
		OpenWfProcedureDocumentAction open = new OpenWfProcedureDocumentAction();
		open.selectionChanged(null, new StructuredSelection(node));
		// Emptying field 4 is refused with a warning. Then QP-07 goes into field 3 and the new
		// name into field 4.
		List<String> seen = new DialogDriver().on("程序文件属性", typeAndPress(4, "", "确定"))
				.on("提示信息", Shell::close).on("程序文件属性", type(3, "QP-07").andThen(type(4, "采购管理程序"))
						.andThen(press("确定")))
				.run(() -> open.run(null));
		assertEquals("提示信息:纳入质量管理体系的文件名称不能为空，请输入。", seen.get(1));
		Document stored = (Document) docs.get(Document.class, d.getId());
		assertEquals("QP-07", stored.getSerial());
		assertEquals("采购管理程序", stored.getName());
		// procName, which the dialog answers never touch, keeps its earlier value 采购. The latest
		// work log entry is described as 修改.
		assertEquals("采购", stored.getProcName());
		assertEquals("修改", common.getWorkLogByLinkIdAndObjectName("Document", d.getId()).get(0)
				.getActionDescription());
		// Saving the properties gave the procedure a chapter. It is found by the id in
		// saved.getChapter(), is titled after the procedure, and its linkId points back to the
		// procedure.
		WfProcedure saved = docs.getAllWfProcedureOfDocument(d.getId()).get(0);
		Chapter chapter = (Chapter) docs.get(Chapter.class, saved.getChapter());
		assertEquals("采购流程", chapter.getTitle());
		assertEquals(saved.getId(), chapter.getLinkId());
	}
}
