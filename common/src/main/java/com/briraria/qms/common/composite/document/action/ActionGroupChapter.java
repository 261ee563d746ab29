/*
 * Tracks the chapter node selected in the tree and offers one context-menu action that edits that
 * chapter's title. changeState copies the node and its chapter into the shared UI manager. The
 * edit action opens EditChapterDialog with saveAndRefresh replaced, so the new title stays on the
 * in-memory chapter, the tree row is refreshed and the shared listeners run.
 */
package com.briraria.qms.common.composite.document.action;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qms.common.composite.chapter.EditChapterDialog;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;
import com.briraria.qms.common.treenode.chapter.AbstractChapterNode;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * 章节树的当前章节与右键菜单"修改章节"：标题只改在内存中，由对话框随后一起保存
 */
public class ActionGroupChapter {

	private TreeViewer treeViewer;

	private DocumentElement_UIManager uiManager;

	private List<OperationalListener> listeners;

	private AbstractChapterNode node;

	private boolean editState = false;

	public ActionGroupChapter(TreeViewer treeViewer, DocumentElement_UIManager uiManager,
			List<OperationalListener> listeners) {
		this.treeViewer = treeViewer;
		this.uiManager = uiManager;
		this.listeners = listeners;
	}

	public void fillContextMenu(MenuManager menuManager) {
		final Action editAction = new Action("修改章节") {
			public void run() {
				edit();
			}
		};
		// The menu is rebuilt each time it opens. The action is offered only while a node is
		// selected and the group is not in edit state.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (!editState && node != null) {
					manager.add(editAction);
				}
			}
		});
		treeViewer.getTree().setMenu(menuManager.createContextMenu(treeViewer.getTree()));
	}

	private void edit() {
		EditChapterDialog dialog = new EditChapterDialog(treeViewer.getControl().getShell()) {
			// This replaces saving; the dialog has already set the title on the chapter before
			// calling it.
			protected void saveAndRefresh() {
				treeViewer.refresh(node);
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).run();
				}
			}
		};
		dialog.setChapter(node.getChapter());
		dialog.open();
	}

	/**
	 * 选中的章节节点成为当前章节，新段落加入其中
	 */
	public void changeState(AbstractChapterNode node) {
		this.node = node;
		Chapter chapter = node == null ? null : node.getChapter();
		// A null node clears both the current node and the current chapter.
		uiManager.setCurrentNode(node);
		uiManager.setCurrentChapter(chapter);
	}

	public void goEditState(boolean editState) {
		this.editState = editState;
	}
}
