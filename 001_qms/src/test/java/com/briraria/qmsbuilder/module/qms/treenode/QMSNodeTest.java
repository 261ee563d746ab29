/*
 * Builds the quality-system tree from a QMSNode over rows stored in a fresh database folder, and
 * checks its shape. The test stores procedure folders, procedures, chapter definitions, manual
 * chapters and a form package. It then walks the root's six children and the procedure, manual and
 * form branches, checking node classes, order, names, parents and chapter levels.
 */
package com.briraria.qmsbuilder.module.qms.treenode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.briraria.app.xfile.manager.XFileTemplatePackageManager;
import com.briraria.app.xflow.qms.base.util.ChapterDefUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;
import com.briraria.qms.common.treenode.chapter.CasualChapterNode;
import com.briraria.qms.common.treenode.chapter.CommonChapterNode;
import com.briraria.qms.common.treenode.chapter.SpecialCommonChapterNode;
import com.briraria.qms.common.treenode.xfile.QMSXFileTemplateNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.WfProcedureDocumentPackageNode;
import com.briraria.xfile.model.XfileTemplatePackage;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The quality-system tree built from a fresh database in a temporary folder. */
class QMSNodeTest {

	@TempDir
	Path dir;

	@BeforeEach
	void openDatabase() {
		// Set before any manager is fetched, so the database is opened in this test's folder.
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	@Test
	void treeShowsStoredPackagesDocumentsChaptersAndFormPackages() {
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		QMSDocumentManager docs = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		// The parent folder is saved first so its id exists for the child folder and for the
		// procedure placed inside it.
		QmsPackage folder = pkg("程序目录", null);
		common.save(folder);
		common.save(pkg("下级目录", folder));
		// A null package id keeps QP-01 at the top of the procedure branch, while QP-02 goes into
		// the folder by its id.
		Document loose = procedure("QP-01", "文件控制程序", null);
		docs.saveDocument(loose);
		docs.saveDocument(procedure("QP-02", "记录控制程序", folder.getId()));
		// Chapter node classes follow the definition: a plain definition is expected to give a
		// CommonChapterNode, no definition a CasualChapterNode, and content
		// ChapterDefUtil.PROCEDURE a SpecialCommonChapterNode.
		ChapterDef def = new ChapterDef();
		def.setTitle("范围");
		common.save(def);
		ChapterDef generated = new ChapterDef();
		generated.setTitle("<流程>");
		generated.setContent(ChapterDefUtil.PROCEDURE);
		common.save(generated);
		// Chapters hang on the manual document the manager hands out, so they show under the
		// manual node.
		Document manual = docs.getDocumentOfQMS();
		Chapter scope = chapter(manual, null, "1", "范围", def);
		Chapter own = chapter(manual, null, "2", "自定义", null);
		chapter(manual, own, "1", "下级", null);
		chapter(manual, null, "3", "流程图", generated);
		XfileTemplatePackage forms = new XfileTemplatePackage();
		forms.setName("记录表格");
		((XFileTemplatePackageManager) ObjectFactory.getObject("xfileTemplatePackageManager")).save(forms);

		QMSNode root = new QMSNode("质量管理体系");
		Object[] top = root.getChildNodes();
		// getProcedureNode returns the same object as the second child, not a fresh one.
		assertSame(top[1], root.getProcedureNode());
		assertArrayEquals(new Class[] { QMSManulNode.class, QMSProcedureNode.class, QMSNoticeNode.class,
				QMSXFileTemplateNode.class, QMSChangsNode.class, QMSPublishRecordNode.class },
				Arrays.stream(top).map(Object::getClass).toArray());

		Object[] procedures = ((QMSProcedureNode) top[1]).getChildNodes();
		// Folders come before documents, and a document shows as its serial, a space, then its
		// name.
		assertEquals("程序目录", name(procedures[0]));
		assertEquals(WfProcedureDocumentNode.class, procedures[1].getClass());
		assertEquals("QP-01 文件控制程序", name(procedures[1]));
		Object[] inFolder = ((WfProcedureDocumentPackageNode) procedures[0]).getChildNodes();
		assertEquals(WfProcedureDocumentPackageNode.class, inFolder[0].getClass());
		assertEquals("下级目录", name(inFolder[0]));
		// The child folder's parent is the very node that listed it.
		assertSame(procedures[0], ((QMSBuilderItemNode) inFolder[0]).getParent());
		assertEquals("QP-02 记录控制程序", name(inFolder[1]));

		Object[] chapters = ((QMSManulNode) top[0]).getChildNodes();
		// Only the three top-level chapters are listed here; 下级 sits under 自定义.
		assertEquals(3, chapters.length);
		assertEquals(CommonChapterNode.class, chapters[0].getClass());
		assertEquals(scope.getId(), ((AbstractChapterNode) chapters[0]).getChapter().getId());
		assertEquals(CasualChapterNode.class, chapters[1].getClass());
		AbstractChapterNode sub = (AbstractChapterNode) ((AbstractChapterNode) chapters[1]).getChildNodes()[0];
		assertEquals("下级", sub.getName());
		// A chapter one step below a top-level chapter has level 2.
		assertEquals(2, sub.getLevel());
		assertEquals(SpecialCommonChapterNode.class, chapters[2].getClass());

		Object[] formNodes = ((QMSXFileTemplateNode) top[3]).getChildNodes();
		assertEquals(1, formNodes.length);
		assertEquals("记录表格", ((XFileTemplatePackageNode) formNodes[0]).getName());
	}

	private static String name(Object node) {
		return ((QMSBuilderItemNode) node).getName();
	}

	/**
	 * Builds a folder without saving it; the caller saves in parent-first order.
	 */
	private static QmsPackage pkg(String name, QmsPackage parent) {
		QmsPackage p = new QmsPackage();
		p.setName(name);
		p.setType(3);
		p.setParent(parent);
		return p;
	}

	/**
	 * Builds a procedure document without saving it; packageId is either null or a stored folder's
	 * id.
	 */
	private static Document procedure(String serial, String name, String packageId) {
		Document d = new Document();
		d.setType(2);
		d.setQms(true);
		d.setSerial(serial);
		d.setName(name);
		d.setDocmypackageId(packageId);
		return d;
	}

	/**
	 * Saves at once, so the returned chapter has an id and can serve as a parent; def may be null.
	 */
	private Chapter chapter(Document doc, Chapter parent, String num, String title, ChapterDef def) {
		Chapter c = new Chapter();
		c.setDocument(doc);
		c.setParent(parent);
		c.setTitleNum(num);
		c.setTitle(title);
		c.setChapterDef(def);
		((QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager")).saveChapter(c);
		return c;
	}
}
