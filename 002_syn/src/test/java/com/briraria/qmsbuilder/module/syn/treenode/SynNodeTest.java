/*
 * Checks the synergy tree built from a fresh temporary database. The database holds two
 * organisation units under the own organisation, one element without a parent, two packages and
 * one procedure document. Everything is stored before the root SynNode is created, and each level
 * is then read with getChildNodes. The test checks the exact classes of the four top-level nodes
 * in order, then the children of the organisation, procedure and outer-organisation nodes by class
 * and name.
 */
package com.briraria.qmsbuilder.module.syn.treenode;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.outerorganization.OuterOrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.OuterOrganizationPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The synergy tree built from a fresh database in a temporary folder. */
class SynNodeTest {

	@TempDir
	Path dir;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void closeDatabase() {
		HibernateUtil.close();
	}

	@Test
	void treeShowsStoredOrganisationProceduresAndOuterOrganisations() {
		CommonManager common = (CommonManager) ObjectFactory.getObject("commonManager");
		QMSElementManager elements = (QMSElementManager) ObjectFactory.getObject("qmsElementManager");
		QmsElement own = elements.getOwnQmsElement();
		// The department is saved before the post, yet the tree lists the post first, so child
		// order is not the order of saving.
		elements.saveQmsElement(element("质量部", "3", 1, own));
		elements.saveQmsElement(element("总经理", "4", 0, own));
		// With no parent, this element is expected under the outer-organisation node, not under
		// the own organisation.
		elements.saveQmsElement(element("供方甲", "5", 0, null));
		// Package type 2 is expected under the outer organisations and type 1 under the
		// procedures, as the assertions below check.
		common.save(pkg("供方目录", 2));
		common.save(pkg("协同目录", 1));
		Document doc = new Document();
		// A type-2 document with serial SP-01 and name 采购 must show under the procedure node as
		// "SP-01 采购", serial and name joined by a space.
		doc.setType(2);
		doc.setProcSerial("SP-01");
		doc.setProcName("采购");
		((QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager")).saveDocument(doc);

		// Children are compared by exact class, so a subclass in any position fails the test.
		Object[] top = new SynNode("协同工作信息").getChildNodes();
		assertArrayEquals(new Class[] { OrganizationNode.class, ProcedureInfoNode.class,
				OuterOrganizationPackage.class, SynPublishRecordNode.class },
				Arrays.stream(top).map(Object::getClass).toArray());
		assertEquals("本组织", name(top[0]));

		Object[] units = ((OrganizationNode) top[0]).getChildNodes();
		assertArrayEquals(new Class[] { OrganizationalPostNode.class, OrganizationalDepartmentNode.class },
				Arrays.stream(units).map(Object::getClass).toArray());
		assertEquals("质量部", name(units[1]));

		Object[] procedures = ((ProcedureInfoNode) top[1]).getChildNodes();
		// In both the procedure branch and the outer-organisation branch the package comes first
		// at index 0, followed by the document or organisation at index 1.
		assertEquals(SynWfProcedureDocumentPackageNode.class, procedures[0].getClass());
		assertEquals("协同目录", name(procedures[0]));
		assertEquals(SynWfProcedureDocumentNode.class, procedures[1].getClass());
		assertEquals("SP-01 采购", name(procedures[1]));

		Object[] outer = ((OuterOrganizationPackage) top[2]).getChildNodes();
		assertEquals(OuterOrganizationPackageNode.class, outer[0].getClass());
		assertEquals("供方目录", name(outer[0]));
		assertEquals(OuterOrganizationNode.class, outer[1].getClass());
		assertEquals("供方甲", name(outer[1]));
	}

	private static String name(Object node) {
		return ((QMSBuilderItemNode) node).getName();
	}

	/**
	 * Builds an element without saving it; the caller stores it through the manager.
	 */
	private static QmsElement element(String name, String type, int selfType, QmsElement parent) {
		QmsElement e = new QmsElement();
		e.setName(name);
		e.setType(type);
		e.setSelfType(selfType);
		e.setParent(parent);
		return e;
	}

	/**
	 * Builds a package without saving it; the caller stores it through the common manager.
	 */
	private static QmsPackage pkg(String name, int type) {
		QmsPackage p = new QmsPackage();
		p.setName(name);
		p.setType(type);
		return p;
	}
}
