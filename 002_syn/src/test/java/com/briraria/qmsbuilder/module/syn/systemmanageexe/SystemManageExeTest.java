/*
 * Checks that choosing a management system through SystemManageExe stores its type id for the
 * current user, renames the QMS root's resource node, and asks the module view to reload. A stub
 * ModuleView records each refresh call, so the test can also check that modules are refreshed
 * before the tree.
 */
package com.briraria.qmsbuilder.module.syn.systemmanageexe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.briraria.app.qms.admin.manager.UserManager;
import com.briraria.app.xflow.qms.manager.HibernateUtil;
import com.briraria.app.xflow.qms.model.UserSystem;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.common.ui.views.ModuleView;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.treenode.QMSRootNode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Switching the management system (P2) on a database in a temporary folder. */
class SystemManageExeTest {

	@TempDir
	Path dir;

	@BeforeEach
	void openDatabase() {
		System.setProperty(HibernateUtil.DB_DIR, dir.toString());
	}

	@AfterEach
	void closeDatabase() {
		// LoginManager keeps the system type and type id in static state, so both are cleared here
		// to keep them out of later tests.
		LoginManager.setSystemType(null);
		LoginManager.setTypeID(null);
		HibernateUtil.close();
	}

	@Test
	void chosenSystemIsStoredRenamesTheQmsRootAndReloadsTheModules() {
		List<String> refreshed = new ArrayList<String>();
		ModuleView moduleView = new ModuleView() {
			public void refreshModule() {
				refreshed.add("modules");
			}

			public void refreshTree() {
				refreshed.add("tree");
			}
		};
		QMSRootNode root = new QMSRootNode();
		// Before the switch, the resource node carries the default name.
		assertEquals("质量管理体系", root.getResourceMasterMateNode().getName());

		new SystemManageExe(null, moduleView).save2UserSystem("环境管理体系");

		assertEquals(List.of("modules", "tree"), refreshed);
		assertEquals("环境管理体系", root.getResourceMasterMateNode().getName());
		UserManager users = (UserManager) ObjectFactory.getObject("userManagerQb");
		// The UserSystem stored for the current user must now hold type id "2".
		assertEquals("2", ((UserSystem) users.get(UserSystem.class, LoginManager.getCurrentUserId())).getTypeID());
	}
}
