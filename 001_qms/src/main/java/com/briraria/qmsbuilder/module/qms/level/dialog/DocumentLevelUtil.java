/*
 * Keeps one shared list of top-level document hierarchies. It is read from the
 * qmsDocumentDefManager bean on first use, and when the store has none it gets four unsaved
 * default tops named after the LEVELS entries. setTopHierarchies(null) forces a fresh read on the
 * next call.
 */
package com.briraria.qmsbuilder.module.qms.level.dialog;

import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.Hierarchy;
import com.briraria.framework.spring.ObjectFactory;

import java.util.List;

/**
 * 文件层次对话框共用的文件层次。第一次取用时从数据库读出；还没有保存过时，顶层为各级文件。
 */
public class DocumentLevelUtil {

	/**
	 * Names of the default top levels, in this order, used only when the store holds no hierarchy.
	 */
	private static final String[] LEVELS = { "质量手册", "程序文件", "工作须知", "表格" };

	private static List<Hierarchy> topHierarchies = null;

	public static List<Hierarchy> getTopHierarchies() {
		if (topHierarchies == null) {
			QMSDocumentDefManager manager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
			topHierarchies = manager.getTopHierarchies();
			// Defaults are added into the list the manager returned, and are held only in memory.
			if (topHierarchies.isEmpty()) {
				for (String name : LEVELS) {
					Hierarchy hierarchy = new Hierarchy();
					hierarchy.setName(name);
					topHierarchies.add(hierarchy);
				}
			}
		}
		return topHierarchies;
	}

	/** null 时下次取用重新从数据库读出 */
	public static void setTopHierarchies(List<Hierarchy> hierarchies) {
		topHierarchies = hierarchies;
	}

	/** 顶层及其下级层次的总数 */
	public static int sizeOfHierarchy(List<Hierarchy> tops) {
		int size = 0;
		if (tops != null) {
			for (Hierarchy top : tops) {
				// Counts each top plus its direct children only: tops with 3 and 0 children give
				// (1+3)+(1+0) = 5.
				size += 1 + top.getHierarchies().size();
			}
		}
		return size;
	}

	public static boolean existChild(Hierarchy hierarchy) {
		// Both a null child list and an empty one count as having no children.
		return hierarchy.getHierarchies() != null && !hierarchy.getHierarchies().isEmpty();
	}
}
