/*
 * Builds the right-click menu of a document-definition tree according to the node last passed to
 * changeState. changeState stores the node, empties the menu manager and refills it: judge maps
 * the node's type, and for chapters whether the chapter is marked removed, to a menu kind, and
 * createMenus adds the matching actions. Each action is created once, cached in menuMap under a
 * fixed name and added again on every rebuild; enablement for move up/down, new cover format and
 * new catalog is recomputed on each rebuild. fillContextMenu must run before changeState, since
 * changeState uses menuManager, and setDocDef supplies the definition read by the cover and
 * catalog checks.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qmsbuilder.module.qms.docdef.catalog.CatalogUtil;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.CatalogNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.CoverFormatNode;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.DocumentDefRootNode;

import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.actions.ActionGroup;

public class ActionGroupDocumentDefTree extends ActionGroup {

	/**
	 * Created on the first fillContextMenu call and reused afterwards; changeState passes it back
	 * in to rebuild the menu.
	 */
	private MenuManager menuManager;

	private TreeViewer treeViewer;

	/**
	 * Menu kinds returned by judge; NONE_MENU matches no case in createMenus, so an unrecognised
	 * node gets an empty menu.
	 */
	private final static int NONE_MENU = 0;
	private final static int NONE_NEW = 1;
	private final static int ALL = 2;
	private final static int DELETED = 3; // 删除标记的章节
	private final static int ONLY_NEW = 4;
	/**
	 * UP and DOWN are only direction flags for judgeUpDownEnable, so DOWN sharing the value 6 with
	 * COVERFORMAT_OPEN_DELETE does not clash in createMenus.
	 */
	private final static int UP = 5; // 向上按钮
	private final static int DOWN = 6; // 向下按钮
	private final static int COVERFORMAT_OPEN_DELETE = 6;
	private final static int ONLY_DELETE_CATLOG = 7; // 只包含删除目录

	/**
	 * Node the menu was last built for; null until changeState is called, and judge then treats it
	 * as ALL.
	 */
	private Object node = null;

	private DocumentDef docDef = null;

	/**
	 * Cache of actions keyed by a fixed name, so repeated rebuilds reuse the same Action objects
	 * instead of creating new ones.
	 */
	private HashMap<String, Action> menuMap = new HashMap<String, Action>();

	public ActionGroupDocumentDefTree(TreeViewer treeViewer) {
		this.treeViewer = treeViewer;
	}

	/**
	 * On the first call a new manager is created and mgr is ignored; on later calls mgr is cast
	 * and used, which from changeState is the same manager. The rebuilt menu is then attached to
	 * the tree.
	 */
	public void fillContextMenu(IMenuManager mgr) {
		if (menuManager == null) {
			menuManager = new MenuManager();
		} else {
			menuManager = (MenuManager) mgr;
		}

		createMenus();
		Tree tree = treeViewer.getTree();
		Menu menu = menuManager.createContextMenu(tree);
		tree.setMenu(menu);
	}

	private void createMenus() {
		switch (judge(node)) {
		case NONE_NEW:
			createOpenAction();
			createDeleteAction();
			createUpAction(node);
			createDownAction(node);
			break;
		case ALL:
			createNewAction();
			createOpenAction();
			createDeleteAction();
			createUpAction(node);
			createDownAction(node);
			break;
		case DELETED:
			createRevertAction();
			createForeverAction();
			createAttribAction();
			break;
		case ONLY_NEW:
			createNewAction();
			createNewCoverFormatAction(node);
			createNewCatalogAction(node);
			break;
		case COVERFORMAT_OPEN_DELETE:
			createOpenCoverFormatAction();
			createDeleteCoverFormatAction();
			break;
		case ONLY_DELETE_CATLOG:
			createDeleteCatlogAction();
			break;
		}
	}

	/**
	 * Enablement is recomputed on every rebuild because it depends on the current node and on
	 * whether its neighbouring siblings are removed.
	 */
	private void createUpAction(Object obj) {
		Action moveUpAction = menuMap.get("MoveUpAction");
		if (moveUpAction == null) {
			moveUpAction = new MoveUpAction(this);
			menuMap.put("MoveUpAction", moveUpAction);
		}

		moveUpAction.setEnabled(judgeUpDownEnable(UP, obj));
		menuManager.add(moveUpAction);
	}

	private void createDownAction(Object obj) {
		Action moveDownAction = menuMap.get("MoveDownAction");
		if (moveDownAction == null) {
			moveDownAction = new MoveDownAction(this);
			menuMap.put("MoveDownAction", moveDownAction);
		}

		moveDownAction.setEnabled(judgeUpDownEnable(DOWN, obj));
		menuManager.add(moveDownAction);
	}

	private void createNewAction() {
		Action newChapterDefAction = menuMap.get("NewChapterDefAction");
		if (newChapterDefAction == null) {
			newChapterDefAction = new NewChapterDefAction(this);
			menuMap.put("NewChapterDefAction", newChapterDefAction);
		}

		menuManager.add(newChapterDefAction);
	}

	private void createNewCoverFormatAction(Object obj) {
		Action newCoverFormatAction = menuMap.get("NewCoverFormatAction");
		if (newCoverFormatAction == null) {
			newCoverFormatAction = new NewCoverFormatAction(this);
			menuMap.put("NewCoverFormatAction", newCoverFormatAction);
		}

		// Disabled once the definition already has a cover format, so the menu offers only one
		// cover.
		newCoverFormatAction.setEnabled(judgeNewCoverFormatEnable());
		menuManager.add(newCoverFormatAction);
	}

	private void createNewCatalogAction(Object obj) {
		Action newCatalogAction = menuMap.get("NewCatalogAction");
		if (newCatalogAction == null) {
			newCatalogAction = new NewCatalogAction(this);
			menuMap.put("NewCatalogAction", newCatalogAction);
		}

		newCatalogAction.setEnabled(judgeNewCatalogEnable());
		menuManager.add(newCatalogAction);
	}

	private void createOpenCoverFormatAction() {
		Action openCoverFormatAction = menuMap.get("OpenCoverFormatAction");
		if (openCoverFormatAction == null) {
			openCoverFormatAction = new OpenCoverFormatAction(this);
			menuMap.put("OpenCoverFormatAction", openCoverFormatAction);
		}

		menuManager.add(openCoverFormatAction);
	}

	private void createDeleteCoverFormatAction() {
		Action deleteCoverFormatAction = menuMap.get("DeleteCoverFormatAction");
		if (deleteCoverFormatAction == null) {
			deleteCoverFormatAction = new DeleteCoverAction(this);
			menuMap.put("DeleteCoverFormatAction", deleteCoverFormatAction);
		}
		menuManager.add(deleteCoverFormatAction);
	}

	private void createDeleteCatlogAction() {
		Action deleteCatlogAction = menuMap.get("DeleteCatlogAction");
		if (deleteCatlogAction == null) {
			deleteCatlogAction = new DeleteCatlogAction(this);
			menuMap.put("DeleteCatlogAction", deleteCatlogAction);
		}
		menuManager.add(deleteCatlogAction);
	}

	private void createDeleteAction() {
		Action deleteChapterAction = menuMap.get("DeleteChapterAction");
		if (deleteChapterAction == null) {
			deleteChapterAction = new DeleteChapterAction(this);
			menuMap.put("DeleteChapterAction", deleteChapterAction);
		}

		menuManager.add(deleteChapterAction);
	}

	private void createOpenAction() {
		Action openChapterDefAction = menuMap.get("OpenChapterDefAction");
		if (openChapterDefAction == null) {
			openChapterDefAction = new OpenChapterDefAction(this);
			menuMap.put("OpenChapterDefAction", openChapterDefAction);
		}

		menuManager.add(openChapterDefAction);
	}

	private void createAttribAction() {
		Action openChapterDefAction = menuMap.get("AttribChapterDefAction");
		if (openChapterDefAction == null) {
			openChapterDefAction = new AttribChapterDefAction(this);
			menuMap.put("AttribChapterDefAction", openChapterDefAction);
		}

		menuManager.add(openChapterDefAction);
	}

	private void createRevertAction() {
		Action revertAction = menuMap.get("RevertAction");
		if (revertAction == null) {
			revertAction = new RevertAction(this);
			menuMap.put("RevertAction", revertAction);
		}

		menuManager.add(revertAction);
	}

	private void createForeverAction() {
		Action deleteForeverAction = menuMap.get("DeleteForeverAction");
		if (deleteForeverAction == null) {
			deleteForeverAction = new DeleteForeverAction(this);
			menuMap.put("DeleteForeverAction", deleteForeverAction);
		}

		menuManager.add(deleteForeverAction);
	}

	public void changeState(Object obj) {
		this.node = obj;

		menuManager.removeAll();
		fillContextMenu(menuManager); // 重新加载menu
		menuManager.updateAll(true);
	}

	// 根据目录树的节点判断右键的菜单
	private int judge(Object obj) {
		// Fallback for node types that none of the checks below match.
		int result = NONE_MENU;

		if (obj == null) {
			// With no node chosen, the full chapter menu is shown; move up and move down come out
			// disabled, because judgeUpDownEnable returns false for null.
			return ALL;
		} else {
			if (obj instanceof DocumentDefRootNode) {
				return ONLY_NEW;
			} else if (obj instanceof CoverFormatNode) {
				return COVERFORMAT_OPEN_DELETE;
			} else if (obj instanceof CatalogNode) {
				return ONLY_DELETE_CATLOG;
			} else if (obj instanceof ChapterDefNode) {
				ChapterDefNode chapterNode = (ChapterDefNode) obj;
				ChapterDef chapterDef = chapterNode.getChapterDef();

				// A chapter marked removed gets restore, permanent delete and attributes instead
				// of the editing actions.
				if (chapterDef.isRemoved()) {
					return DELETED;
				} else {
					return ALL;
				}
			}
		}

		return result;
	}

	// 判断封面模板是否可用
	private boolean judgeNewCoverFormatEnable() {
		boolean result = true;

		// A null docDef counts as having no cover format, so the action stays enabled.
		if (docDef != null && docDef.getCoverFormat() != null) {
			result = false;
		}

		return result;
	}

	// 判断目录模板是否可用
	private boolean judgeNewCatalogEnable() {
		// Enabled only when CatalogUtil reports that the definition has no catalog yet.
		boolean result = !CatalogUtil.isHaveCatalog(docDef);
		return result;
	}

	// 判断上下按钮是否可用
	private boolean judgeUpDownEnable(int type, Object obj) {
		// Nodes other than chapters leave this true, so the up and down actions stay enabled for
		// them.
		boolean result = true; // 默认上下都可用

		if (obj == null) {
			return false;
		} else {
			if (obj instanceof ChapterDefNode) {
				ChapterDefNode chapterNode = (ChapterDefNode) obj;
				Object parent = null;
				List<ChapterDefNode> siblings = null;

				switch (type) {
				case UP:
					// Siblings come from the parent's child list, whether the parent is the
					// document root or another chapter.
					parent = chapterNode.getParent();
					if (parent instanceof DocumentDefRootNode) {
						DocumentDefRootNode pNode = (DocumentDefRootNode) parent;
						siblings = pNode.getChilds();
					} else if (parent instanceof ChapterDefNode) {
						ChapterDefNode pNode = (ChapterDefNode) parent;
						siblings = pNode.getChilds();
					}
					result = isFusiform(true, siblings, obj);
					break;
				case DOWN:
					parent = chapterNode.getParent();
					if (parent instanceof DocumentDefRootNode) {
						DocumentDefRootNode pNode = (DocumentDefRootNode) parent;
						siblings = pNode.getChilds();
					} else if (parent instanceof ChapterDefNode) {
						ChapterDefNode pNode = (ChapterDefNode) parent;
						siblings = pNode.getChilds();
					}
					result = isFusiform(false, siblings, obj);
					break;
				}
			}
		}
		return result;
	}

	// 兄弟节点是否可升或是降序
	private boolean isFusiform(boolean up, List<ChapterDefNode> siblings,
			Object obj) {
		// Moving is allowed only if at least one sibling in that direction is not marked removed.
		// For example, with siblings [A removed, B, C] and obj B, up scans index 0, finds only the
		// removed A and returns false; down scans index 2, finds C and returns true.
		boolean result = false;

		// Position is found with contains and indexOf, so it depends on the nodes' equals, and
		// indexOf gives the first match when two siblings are equal.
		if (siblings.contains(obj)) {
			int indexOf = siblings.indexOf(obj);

			// The first or last sibling cannot move past the edge of the list, so it returns false
			// before any scan.
			if ((!up) && indexOf >= siblings.size() - 1) {
				result = false;
			} else if (up && indexOf <= 0) {
				result = false;
			} else {
				boolean goOn = true;

				if (up) {
					indexOf--;
					goOn = (indexOf >= 0);
				} else {
					indexOf++;
					goOn = (indexOf < siblings.size());
				}
				// Scans every remaining sibling toward the edge and does not stop at the first
				// live one; the result is the same, true if any live sibling is found.
				while (goOn) {
					ChapterDefNode chapterDefNode = siblings.get(indexOf);

					if (chapterDefNode != null) {
						ChapterDef chapterDef = chapterDefNode.getChapterDef();

						if (chapterDef != null && !chapterDef.isRemoved())
							result = true;
					}

					if (up) {
						indexOf--;
						goOn = (indexOf >= 0);
					} else {
						indexOf++;
						goOn = (indexOf < siblings.size());
					}
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	public void setDocDef(DocumentDef docDef) {
		this.docDef = docDef;
	}

	/**
	 * Accessors for the tree's current selection and shell, available to the actions constructed
	 * with this group.
	 */
	public ISelection getSelection() {
		ISelection selection = treeViewer.getSelection();

		return selection;
	}

	public Shell getShell() {
		return treeViewer.getTree().getShell();
	}

	public DocumentDef getDocDef() {
		return docDef;
	}
}
