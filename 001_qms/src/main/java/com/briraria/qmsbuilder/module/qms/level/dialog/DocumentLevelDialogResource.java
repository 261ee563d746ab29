/*
 * Holds the document hierarchies this dialog edits. They are taken from DocumentLevelUtil on first
 * call and kept, so clearing the shared copy there does not affect this one.
 */
package com.briraria.qmsbuilder.module.qms.level.dialog;

import com.briraria.app.xflow.qms.model.Hierarchy;

import java.util.List;

/**
 * 文件层次对话框编辑的文件层次；取用一次后保留，对话框关闭时清除共用的层次后仍可取出
 */
public class DocumentLevelDialogResource {

	private List<Hierarchy> topHierarchies = null;

	public List<Hierarchy> getTopHierarchies() {
		if (topHierarchies == null) {
			topHierarchies = DocumentLevelUtil.getTopHierarchies();
		}
		return topHierarchies;
	}
}
