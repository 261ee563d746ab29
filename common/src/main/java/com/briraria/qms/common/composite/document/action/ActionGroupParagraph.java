/*
 * Builds the paragraph table's context menu and carries out its actions. Selection changes in the
 * table go through changeState, which records the object and shows it in the content area when
 * there is one. Each action reads the paragraph from the table selection when it runs. insert and
 * open first run EditDocumentElementDialog and do nothing unless it returns OK. Without a
 * ContentViewParagraphListener, the in-memory edits end with refreshTable, which calls the refresh
 * hook, and then with the shared listeners.
 */
package com.briraria.qms.common.composite.document.action;

import com.briraria.app.xflow.qms.base.composite.ParagraphContentComposite;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Paragraph;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.qms.common.composite.document.listener.ContentViewParagraphListener;
import com.briraria.qms.common.composite.paragraph.EditDocumentElementDialog;
import com.briraria.qms.common.composite.paragraph.handle.DocumentElement_UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * 段落表格的右键菜单与操作：插入、修改、删除、上移、下移、属性。
 * <p>
 * 有 ContentViewParagraphListener 时（段落内容页）新建、修改、删除的段落交给它存储；
 * 否则只改内存中的表格内容和章节的段落，并通知 OperationalListener（对话框随后一起保存）。
 */
public class ActionGroupParagraph {

	/** judge：没有选中段落 */
	protected static final int NONE = 0;

	/** judge：选中了段落 */
	protected static final int PARAGRAPH = 1;

	protected TableViewer tableViewer;

	/** 当前选中的对象，由 changeState 设置 */
	protected Object object;

	private ParagraphContentComposite contentComposite;

	private ContentViewParagraphListener pListener;

	private DocumentElement_UIManager de_UIManager;

	private List<OperationalListener> listeners = new ArrayList<OperationalListener>();

	/**
	 * Caches one Action per menu key, so the menu, rebuilt on every showing, reuses the same
	 * action objects.
	 */
	private HashMap<String, Action> menuMap = new HashMap<String, Action>();

	/** 编辑状态中（内容页正在修改段落）不提供菜单 */
	private boolean editState = false;

	public ActionGroupParagraph(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
		// With a null table no selection listener is added, so changeState is then only called
		// directly.
		if (tableViewer != null) {
			tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					changeState(((IStructuredSelection) event.getSelection()).getFirstElement());
				}
			});
		}
	}

	public ActionGroupParagraph(ParagraphContentComposite contentComposite, TableViewer tableViewer) {
		this(tableViewer);
		this.contentComposite = contentComposite;
	}

	public ActionGroupParagraph(ContentViewParagraphListener pListener, TableViewer tableViewer) {
		this(tableViewer);
		this.pListener = pListener;
	}

	/**
	 * 给表格加上右键菜单，菜单每次显示时按当前选中的对象重建
	 */
	public void fillContextMenu(MenuManager menuManager) {
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (!editState) {
					// In edit state the menu stays empty, since all items were removed when it was
					// shown.
					createMenus(menuMap, (MenuManager) manager);
				}
			}
		});
		tableViewer.getTable().setMenu(menuManager.createContextMenu(tableViewer.getTable()));
	}

	protected void createMenus(HashMap<String, Action> menuMap, MenuManager menuManager) {
		// Insert is offered only when a current chapter is known. The other items need a paragraph
		// as the selected object. Moving is offered only without a ContentViewParagraphListener,
		// since moving only changes the in-memory list.
		if (de_UIManager != null && de_UIManager.getCurrentChapter() != null) {
			createInsertAction(menuMap, menuManager);
		}
		if (judge(object) == PARAGRAPH) {
			createOpenAction(menuMap, menuManager);
			createDeleteAction(menuMap, menuManager);
			if (pListener == null) {
				createMoveUpAction(menuMap, menuManager);
				createMoveDownAction(menuMap, menuManager);
			}
			createAttributeAction(menuMap, menuManager);
		}
	}

	protected int judge(Object obj) {
		return obj instanceof Paragraph ? PARAGRAPH : NONE;
	}

	private void add(HashMap<String, Action> menuMap, MenuManager menuManager, String key, String text,
			final Runnable run) {
		// The action cached for a key keeps the Runnable from the first call; later calls with the
		// same key only add that action again.
		Action action = menuMap.get(key);
		if (action == null) {
			action = new Action(text) {
				public void run() {
					run.run();
				}
			};
			menuMap.put(key, action);
		}
		menuManager.add(action);
	}

	protected void createInsertAction(HashMap<String, Action> menuMap, MenuManager menuManager) {
		add(menuMap, menuManager, "ParagraphInsertAction", "插入段落", () -> insert(getSelectionParagraph()));
	}

	protected void createOpenAction(HashMap<String, Action> menuMap, MenuManager menuManager) {
		add(menuMap, menuManager, "ParagraphOpenAction", "修改段落", () -> open(getSelectionParagraph()));
	}

	protected void createDeleteAction(HashMap<String, Action> menuMap, MenuManager menuManager) {
		add(menuMap, menuManager, "ParagraphDeleteAction", "删除段落", () -> {
			Paragraph p = getSelectionParagraph();
			if (p != null && MessageDialog.openQuestion(getShell(), "询问信息", "您是否要删除所选的段落？")) {
				delete(p);
			}
		});
	}

	protected void createMoveUpAction(HashMap<String, Action> menuMap, MenuManager menuManager) {
		add(menuMap, menuManager, "ParagraphMoveUpAction", "上移", () -> moveUp(getSelectionParagraph()));
	}

	protected void createMoveDownAction(HashMap<String, Action> menuMap, MenuManager menuManager) {
		add(menuMap, menuManager, "ParagraphMoveDownAction", "下移", () -> moveDown(getSelectionParagraph()));
	}

	protected void createAttributeAction(HashMap<String, Action> menuMap, MenuManager menuManager) {
		add(menuMap, menuManager, "ParagraphAttributeAction", "属性", () -> attribute(getSelectionParagraph()));
	}

	/**
	 * 在所选段落之后插入新段落，段落属于当前章节
	 */
	public void insert(Object object) {
		Chapter chapter = de_UIManager.getCurrentChapter();
		// Takes the insertion point from the current table selection: after the selected
		// paragraph, or at the end when nothing is selected. Expects a current chapter, which
		// createMenus checks before offering insert.
		Paragraph parent = getSelectionParagraph();
		Paragraph paragraph = new Paragraph();
		paragraph.setChapter(chapter);
		paragraph.setType("段落");
		if (openDialog(paragraph, true) != Dialog.OK) {
			return;
		}
		if (pListener != null) {
			pListener.save(paragraph, parent);
			return;
		}
		List<Paragraph> list = getTableParagraphs();
		// For example, table [A, B, C] with B selected inserts at index 2, giving [A, B, N, C].
		list.add(parent == null ? list.size() : list.indexOf(parent) + 1, paragraph);
		// Compared by identity. When the table shows a different list from the chapter's own, the
		// chapter's list gets the paragraph too: after the parent if it holds it, otherwise at its
		// end.
		if (chapter.getParagraphs() != list) {
			List<Paragraph> own = chapter.getParagraphs();
			own.add(parent == null || !own.contains(parent) ? own.size() : own.indexOf(parent) + 1, paragraph);
		}
		// Rewrites orderStr for the whole chapter list so that the stored order follows the list
		// order.
		renumber(chapter);
		refreshTable(list);
		// Selecting the new row also fires changeState, so the content area shows it.
		tableViewer.setSelection(new StructuredSelection(paragraph));
		runListeners();
	}

	public void open(Object object) {
		Paragraph paragraph = (Paragraph) object;
		if (paragraph == null || openDialog(paragraph, true) != Dialog.OK) {
			return;
		}
		// The listener stores the changed paragraph itself, and the table is not refreshed here.
		if (pListener != null) {
			pListener.save(paragraph);
			return;
		}
		refreshTable(getTableParagraphs());
		// Calling changeState again shows the edited paragraph in the content area.
		changeState(paragraph);
		runListeners();
	}

	public void attribute(Object object) {
		if (object != null) {
			// Opens the same dialog read-only and ignores its result.
			openDialog((Paragraph) object, false);
		}
	}

	/**
	 * 去掉段落（不再询问）；内容页中段落被删除，其他情况下只从表格（及同一列表的章节）中去掉
	 */
	public void delete(Object object) {
		Paragraph paragraph = (Paragraph) object;
		if (pListener != null) {
			pListener.remove(paragraph);
			return;
		}
		List<Paragraph> list = getTableParagraphs();
		list.remove(paragraph);
		refreshTable(list);
		changeState(null);
		runListeners();
	}

	public void moveUp(Object object) {
		move((Paragraph) object, -1);
	}

	public void moveDown(Object object) {
		move((Paragraph) object, 1);
	}

	private void move(Paragraph paragraph, int step) {
		List<Paragraph> list = getTableParagraphs();
		int index = list.indexOf(paragraph);
		// A paragraph not in the list, or a move past either end, does nothing; for example,
		// moving the first row up.
		if (index < 0 || index + step < 0 || index + step >= list.size()) {
			return;
		}
		// Swaps the paragraph with its neighbour: with [A, B, C], moving B up gives [B, A, C].
		list.set(index, list.get(index + step));
		list.set(index + step, paragraph);
		// orderStr is rewritten only when the table shows the chapter's own list, compared by
		// identity.
		if (paragraph.getChapter() != null && paragraph.getChapter().getParagraphs() == list) {
			renumber(paragraph.getChapter());
		}
		refreshTable(list);
		runListeners();
	}

	/**
	 * 按章节段落列表的顺序重写 orderStr
	 */
	private void renumber(Chapter chapter) {
		List<Paragraph> paragraphs = chapter.getParagraphs();
		for (int i = 0; i < paragraphs.size(); i++) {
			// Zero-based and padded to five digits: the third paragraph gets "00002".
			paragraphs.get(i).setOrderStr(String.format("%05d", i));
		}
	}

	private int openDialog(Paragraph paragraph, boolean editable) {
		EditDocumentElementDialog dialog = new EditDocumentElementDialog(getShell());
		dialog.setParagraph(paragraph);
		dialog.setDe_UIManager(de_UIManager);
		dialog.setEditable(editable);
		return dialog.open();
	}

	/**
	 * 选中的对象改变：内容区显示所选段落
	 */
	public void changeState(Object object) {
		this.object = object;
		// The content area may be absent or already disposed. Anything other than a paragraph
		// clears it.
		if (contentComposite != null && !contentComposite.isDisposed()) {
			contentComposite.setParagraph(object instanceof Paragraph ? (Paragraph) object : null);
		}
	}

	/**
	 * true：内容页正在修改段落，表格不提供菜单
	 */
	public void goEditState(boolean editState) {
		this.editState = editState;
	}

	/**
	 * 刷新表格，之后调用 refresh
	 */
	protected void refreshTable(List<?> list) {
		tableViewer.setInput(list);
		tableViewer.refresh();
		refresh();
	}

	/**
	 * 换掉表格的全部内容，清除选中的对象
	 */
	protected void refreshTable2(List<?> list) {
		refreshTable(list);
		changeState(null);
	}

	/**
	 * 表格刷新之后调用，子类用于重设字体等
	 */
	protected void refresh() {
	}

	protected void runListeners() {
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).run();
		}
	}

	@SuppressWarnings("unchecked")
	private List<Paragraph> getTableParagraphs() {
		List<Paragraph> list = (List<Paragraph>) getTableInput();
		// With no table input a new list is returned, and it only becomes the input once
		// refreshTable sets it.
		if (list == null) {
			list = new ArrayList<Paragraph>();
		}
		return list;
	}

	public Object getTableInput() {
		return tableViewer.getInput();
	}

	/**
	 * 表格中选中的行，没有选中时为 null
	 */
	public IStructuredSelection getSelection() {
		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
		// An empty selection is reported as null, which getSelectionParagraph turns into a null
		// paragraph.
		return selection.isEmpty() ? null : selection;
	}

	public Paragraph getSelectionParagraph() {
		IStructuredSelection selection = getSelection();
		if (selection != null && selection.getFirstElement() instanceof Paragraph) {
			return (Paragraph) selection.getFirstElement();
		}
		return null;
	}

	public Shell getShell() {
		return tableViewer.getControl().getShell();
	}

	public DocumentElement_UIManager getDe_UIManager() {
		return de_UIManager;
	}

	public void setDe_UIManager(DocumentElement_UIManager de_UIManager) {
		this.de_UIManager = de_UIManager;
	}

	public List<OperationalListener> getListeners() {
		return listeners;
	}

	public void setListeners(List<OperationalListener> listeners) {
		this.listeners = listeners;
	}
}
