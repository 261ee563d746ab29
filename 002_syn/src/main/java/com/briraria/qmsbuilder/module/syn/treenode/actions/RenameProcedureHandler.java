/*
 * Renames procedure nodes in place in a tree. A second selection of the same procedure node, Enter
 * on the tree, or F2 opens a Text editor over the item. Enter, focus loss, a click on empty space
 * or a new procedure selection commits the edit, and Esc discards it. The onEdit, changed,
 * newName, oldProcName and lastNode fields carry the editing state between the mouse, key,
 * selection and focus callbacks. A commit is accepted only if the text was modified, is not blank
 * and matches no other procedure of the same document (ignoring case); the procedure and its
 * chapter are then saved and the item is relabelled.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.actions.CopyAction;
import com.briraria.common.ui.actions.CutAction;
import com.briraria.common.ui.actions.PasteAction;
import com.briraria.common.ui.actions.SelectAllAction;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.util.ProcedureChapterUtil;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNodeInner;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchActionConstants;

public class RenameProcedureHandler extends MouseAdapter implements SelectionListener, KeyListener, PropertyChangeListener {
	private QMSDocumentManager dmanager = (QMSDocumentManager)ObjectFactory.getObject("qmsDocumentManager");
	private WfProcedureManager manager = (WfProcedureManager)ObjectFactory.getObject("wfProcedureManager");
	private TreeViewer treeViewer;
	private TreeEditor treeEditor;
	/**
	 * When true, onEditAction skips its information dialog; mouseDown sets it before committing on
	 * a click in empty space, and focus loss clears it.
	 */
	private boolean hasShowMessage = false;
	private Text newEditor = null;
	/**
	 * Mirrors the editor text after every modification and is reset to "" whenever editing ends.
	 */
	private String newName = "";
	/**
	 * The element selected before the current one; widgetSelected compares against it so that only
	 * a repeated selection of the same procedure node opens the editor.
	 */
	private Object lastNode;
	private boolean onEdit = false;
	private boolean changed = false;
	/**
	 * Item text captured when editing starts, written back into the editor when a commit is
	 * rejected.
	 */
	private String oldProcName;
	/**
	 * Holds the most recently constructed handler; each constructor call overwrites it.
	 */
	private static RenameProcedureHandler instance;

	public RenameProcedureHandler(TreeViewer treeViewer, TreeEditor treeEditor) {
		this.treeViewer = treeViewer;
		this.treeEditor = treeEditor;
		instance = this;
	}
	
	public static RenameProcedureHandler getInstance() {
		return instance;
	}

	/**
	 * Hit-tests the click point. A click on empty tree space commits any open edit with the dialog
	 * suppressed, then clears the selection and lastNode.
	 */
	public void mouseDown(MouseEvent e) {
		TreeItem item = treeViewer.getTree().getItem(new Point(e.x, e.y));
		if (onEdit && item == null) {
			hasShowMessage = true;
			onEditAction();
		}
		if (item == null) {
			treeViewer.setSelection(null);
			lastNode = null;
		} else if (!(item.getData() instanceof WfProcedureNode) && !(item.getData() instanceof WfProcedureNodeInner)) {
			// Remembering a non-procedure item means the next click on a procedure node counts as
			// a first selection, not a repeat.
			lastNode = item.getData();
		}
	}
	
	/**
	 * Chooses the outcome from the item the tree editor is attached to. For example, changing "A"
	 * to "  " gives changed true and a blank trimmed name, so the last branch runs. It shows the
	 * empty-name message unless suppressed, restores the old name and keeps editing open.
	 * Restoring the text fires the modify listener, so newName becomes the old name and changed
	 * stays true.
	 */
	private void onEditAction() {
		WfProcedureNode node = (WfProcedureNode)treeEditor.getItem().getData();
		WfProcedure procedure = (WfProcedure)node.getWfProcedure();
		if (changed && !hasSameName(procedure) && !newName.trim().equals("")) {
			// saveAndRefresh leaves onEdit set, so goBackState must follow it to end the edit.
			saveAndRefresh();
			goBackState();
		} else if (!changed) {
			// Unmodified text closes the editor without saving anything.
			goBackState();
		} else {   
			String message = "";
			if (newName.trim().equals(""))
				message = "\r\n流程图名称不能为空，请输入！";
			else
				message = "\r\n您填写的流程图名称与当前所在协同工作程序文件下已有的流程图重名，请重新命名！";
			if (!hasShowMessage)
				MessageDialog.openInformation(
						Display.getCurrent().getActiveShell(), "提示信息",
						message);
			((Text)treeEditor.getEditor()).setText(oldProcName);
			((Text)treeEditor.getEditor()).setFocus();
			((Text)treeEditor.getEditor()).selectAll();
		}
		
	}

	/**
	 * Registered on both the tree and the editor Text. Enter commits while editing and otherwise
	 * opens the editor from the tree. F2 opens it, and Esc discards the edit, leaving the item
	 * text unchanged.
	 */
	public void keyPressed(KeyEvent e) {
		if ((e.keyCode == SWT.KEYPAD_CR) || (e.keyCode == SWT.CR)) {
			if (onEdit) {
				onEditAction();
			} else if (e.widget instanceof Tree) {
				setTreeItemEditor(e);
			}
		} else if ((e.keyCode == SWT.F2) && !onEdit) {
			setTreeItemEditor(e);
		} else if (e.keyCode == SWT.ESC) {
			if (onEdit) {
				goBackState();
			}
		}

	}

	/**
	 * Takes the target item from the tree's first selected item for a KeyEvent, or from the
	 * event's item for a SelectionEvent, and returns if there is none. Editing starts only when
	 * the viewer's first selected element is a WfProcedureNode.
	 */
	private void setTreeItemEditor(TypedEvent event) {
		TreeItem item = null;
		if (event.getClass() == KeyEvent.class) {
			KeyEvent e = (KeyEvent) event;
			Tree tree = (Tree) e.widget;
			TreeItem items[] = tree.getSelection();
			if (items == null || items.length == 0) {
				return;
			}
			item = items[0];
		} else if (event.getClass() == SelectionEvent.class) {
			SelectionEvent e = (SelectionEvent) event;
			item = (TreeItem) e.item;
			if (item == null) {
				return;
			}
		}
		IStructuredSelection selection =
			(IStructuredSelection) treeViewer.getSelection();
		Object element = selection.getFirstElement();
		if (element instanceof WfProcedureNode) {
			oldProcName = item.getText();
			setEditor(item);
		}
	}

	/**
	 * onEdit is set before the old editor control is disposed and the new Text is built. Focus
	 * loss commits with the dialog allowed, and selectAll before setFocus lets typing replace the
	 * whole name.
	 */
	public void setEditor(TreeItem item) {
		onEdit = true;
		Control oldEditor = treeEditor.getEditor();
		if (oldEditor != null)
			oldEditor.dispose();
		newEditor = new Text(this.treeViewer.getTree(), SWT.BORDER);
		setMenuToText(newEditor);
		newEditor.setText(item.getText());
		newEditor.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				Text text = (Text) treeEditor.getEditor();
				newName = text.getText();
				changed = true;
			}
		});
		newEditor.addKeyListener(this);
		newEditor.addFocusListener(new FocusAdapter() {
			public void focusLost(final FocusEvent e) {
				if (onEdit) {
					hasShowMessage = false;
					onEditAction();
				}
			}
		});
		newEditor.selectAll();
		newEditor.setFocus();
		treeEditor.setEditor(newEditor, item);
	}
	
	/**
	 * Gives the editor its own context menu with copy, cut, paste, an additions separator and
	 * select-all, all bound to that Text.
	 */
	public void setMenuToText(Text text) {
        MenuManager manager = new MenuManager();
        manager.add(new CopyAction(text));
        manager.add(new CutAction(text));
        manager.add(new PasteAction(text));
        manager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        manager.add(new SelectAllAction(text));
        
        Menu menu = manager.createContextMenu(text);
        text.setMenu(menu);
    }

	/**
	 * Only procedure nodes are handled, and a selection during editing commits the current edit
	 * first. Example: selecting P sets lastNode to P, and selecting P again opens the editor;
	 * selecting Q instead just moves lastNode to Q.
	 */
	public void widgetSelected(SelectionEvent e) {
		IStructuredSelection selection =
			(IStructuredSelection) treeViewer.getSelection();
		Object element = selection.getFirstElement();
		if (element instanceof WfProcedureNode) {
			if (onEdit) {
				onEditAction();
				if (!element.equals(lastNode)) {
					lastNode = element;
				}
			} else if (element != null && element.equals(lastNode)) {
				setTreeItemEditor(e);
			} else {
				lastNode = element;
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	public void keyReleased(KeyEvent e) {

	}
	
	/**
	 * Persists the new name, unlocks the tree when save-as is disabled, relabels the item and
	 * disposes the editor, but leaves onEdit for goBackState.
	 */
	private void saveAndRefresh() {
		WfProcedureNode node = (WfProcedureNode) treeEditor.getItem()
				.getData();
		WfProcedure procedure = node.getWfProcedure();
		saveDatas(procedure);
		handleLock();
		treeEditor.getItem().setText(newName);
		if (newEditor != null)
			newEditor.dispose();
		newName = "";
		changed = false;
	}
	
	/**
	 * Ends editing without touching the procedure or the item text.
	 */
	private void goBackState() {
		onEdit = false;
		changed = false;
		newName = "";
		if (newEditor != null)
			newEditor.dispose();
	}

	/**
	 * Compares the trimmed new name, ignoring case, with every other non-null procedure of the
	 * same document, skipping the edited one by identity. For example, "Audit " clashes with an
	 * existing "audit".
	 */
	private boolean hasSameName(WfProcedure procedure) {
		Document doc = procedure.getDocument();
		WfProcedure[] wfps = (WfProcedure[])doc.getWfProcedures().toArray(new WfProcedure[0]);
		for (int i = 0; i < wfps.length; i++) {
			if (wfps[i] != null && wfps[i] != procedure) {
				if (wfps[i].getName().trim().equalsIgnoreCase(newName.trim()))
					return true;
			}
		}
		return false;
	}
	
	/**
	 * The save-as action's enabled state is read first and restored after saving, so the rename
	 * leaves that state as it found it.
	 */
	private void saveDatas(WfProcedure procedure) {		
		boolean saveAsActionEnabled = MenuActions.getInstance().getActionEnabled("com.briraria.menu.file.SaveAsAction");
		
		procedure.setName(newName.trim());
		// For QMS procedures the chapter follows the name. Without an existing chapter, one is
		// resolved from the document, id and new name; otherwise the existing chapter is retitled.
		// Either way it is linked and saved only when resolution returns non-null.
		if (procedure.isQms()) {
			Chapter chapter = null;
			if (!ProcedureChapterUtil.existChapter(procedure)) {
				chapter = ChapterObjectUtil.resolveChapterForProcedure(
						procedure.getDocument(), null, procedure.getId(), procedure.getName());
				if (chapter != null)
					procedure.setChapter(chapter.getId());
			} else {
				chapter = ChapterObjectUtil.resolveChapterForProcedure(procedure);
				if (chapter != null)
					chapter.setTitle(procedure.getName());
			}
			if (chapter != null) {
				procedure.setChapter(chapter.getId());
				dmanager.saveChapter(chapter);
			}
		}
		manager.saveWfProcedure(procedure);
		MenuActions.getInstance().setActionEnabled("com.briraria.menu.file.SaveAsAction", saveAsActionEnabled);
	}
	
	/**
	 * The tree viewer is unlocked only while the save-as action is disabled.
	 */
	private void handleLock() {
		boolean saveAsActionEnabled = MenuActions.getInstance().getActionEnabled("com.briraria.menu.file.SaveAsAction");
		if (!saveAsActionEnabled) {
			InterceptiveTreeViewer.unlock();
		}
	}

	/**
	 * The new value must be a non-null Boolean. True cancels any edit and forgets lastNode, while
	 * false is ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		Boolean newValue = (Boolean)event.getNewValue();
		if (newValue) {
			goBackState();
			lastNode = null;
		}
	}
}
