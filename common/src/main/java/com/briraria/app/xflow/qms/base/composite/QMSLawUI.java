/*
 * Table page of applicable laws for one object. showData loads the object's own laws into an
 * editable working list and shows inherited laws above them. The context menu adds, edits or
 * deletes entries in the working list only, redrawing the table and notifying listeners after each
 * change. getLaws hands the working list to the caller, and revert restores the list given to
 * showData.
 */
package com.briraria.app.xflow.qms.base.composite;

import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.common.ui.component.NewWidgets;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.common.ui.provider.TableViewerContentProvider;
import com.briraria.common.ui.provider.TableViewerLabelProviderAdaptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 适用法规条文页。右键菜单新建、编辑、删除本对象的法规；从章节定义继承的法规只显示，不能改，也不在getLaws中。
 * 每次改动通知OperationalListener。
 */
public class QMSLawUI extends Composite {

	/**
	 * This column order is also the order of the values arrays in the label provider and dialog,
	 * and okPressed writes back by these indexes.
	 */
	public static final String[] COL_NAMES = { "法规名称", "章", "条", "内容", "发布机构", "发布日期", "实施日期" };

	private TableViewer tableViewer;

	/** 本对象的法规 */
	private List<QmsLaw> laws = new ArrayList<QmsLaw>();

	/** showData时的法规，revert回到它 */
	private List<QmsLaw> shownLaws = new ArrayList<QmsLaw>();

	/**
	 * Inherited laws, shown read-only and kept out of getLaws.
	 */
	private List<QmsLaw> defLaws = new ArrayList<QmsLaw>();

	private List<OperationalListener> listeners = new ArrayList<OperationalListener>();

	/**
	 * This flag only gates the menu items; rows stay selectable either way.
	 */
	private boolean editable = true;

	public QMSLawUI(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		// One width per name in COL_NAMES.
		tableViewer = NewWidgets.createTableViewer(this, COL_NAMES, new int[] { 20, 8, 8, 30, 14, 10, 10 }, true);
		tableViewer.setContentProvider(new TableViewerContentProvider());
		tableViewer.setLabelProvider(new TableViewerLabelProviderAdaptor() {
			public String getColumnText(Object element, int columnIndex) {
				QmsLaw law = (QmsLaw) element;
				String[] values = { law.getName(), law.getChapter(), law.getParagraph(), law.getContent(),
						law.getIssueOrg(), law.getIssueDate(), law.getPutinforceDate() };
				return values[columnIndex];
			}
		});
		createMenu();
	}

	private void createMenu() {
		final Action newAction = new Action("新建") {
			public void run() {
				QmsLaw law = new QmsLaw();
				if (new LawDialog(getShell(), law).open() == Window.OK) {
					laws.add(law);
					changed();
				}
			}
		};
		// 编辑副本，确定后替换原条目，revert仍可回到原条目
		final Action editAction = new Action("编辑") {
			public void run() {
				QmsLaw law = getSelectedLaw();
				// The copy takes the original's id, linkId and objectName, so the edited row keeps
				// its identity when it is saved.
				QmsLaw copy = law.copy();
				copy.setId(law.getId());
				copy.setLinkId(law.getLinkId());
				copy.setObjectName(law.getObjectName());
				if (new LawDialog(getShell(), copy).open() == Window.OK) {
					// The original is replaced at its position, while shownLaws still holds it, so
					// revert can restore it.
					laws.set(laws.indexOf(law), copy);
					changed();
				}
			}
		};
		final Action deleteAction = new Action("删除") {
			public void run() {
				// Only the working list changes; an inherited row is never offered here, because
				// the menu hides delete for it.
				laws.remove(getSelectedLaw());
				changed();
			}
		};
		MenuManager menuManager = new MenuManager();
		// The menu is rebuilt each time it opens, so its items follow the current editable flag
		// and selection.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				if (!editable) {
					return;
				}
				manager.add(newAction);
				// Edit and delete appear only for the object's own laws; with an inherited row or
				// no selection, only New is shown.
				if (laws.contains(getSelectedLaw())) {
					manager.add(editAction);
					manager.add(deleteAction);
				}
			}
		});
		tableViewer.getTable().setMenu(menuManager.createContextMenu(tableViewer.getTable()));
	}

	private QmsLaw getSelectedLaw() {
		return (QmsLaw) ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
	}

	/**
	 * Each change redraws the table, then runs every listener in the order it was added.
	 */
	private void changed() {
		refreshTable();
		for (OperationalListener listener : listeners) {
			listener.run();
		}
	}

	private void refreshTable() {
		// Inherited laws come first, followed by the object's own.
		List<QmsLaw> rows = new ArrayList<QmsLaw>(defLaws);
		rows.addAll(laws);
		tableViewer.setInput(rows);
	}

	public void showData(List<QmsLaw> laws) {
		showData(laws, null);
	}

	public void showData(List<QmsLaw> laws, List<QmsLaw> defLaws) {
		// shownLaws keeps the caller's list, and laws becomes a fresh copy of it, so edits leave
		// the passed list untouched for revert.
		this.shownLaws = laws == null ? new ArrayList<QmsLaw>() : laws;
		this.defLaws = defLaws == null ? new ArrayList<QmsLaw>() : defLaws;
		this.laws = new ArrayList<QmsLaw>(shownLaws);
		refreshTable();
	}

	/**
	 * 本对象的法规（不含继承的）
	 */
	public List<QmsLaw> getLaws() {
		// Returns the live working list; a later showData or revert replaces the field, leaving
		// the caller with the old list.
		return laws;
	}

	/**
	 * 回到showData时的法规列表
	 */
	public void revert() {
		// Inherited laws are kept; only the own-law list goes back to the showData version.
		laws = new ArrayList<QmsLaw>(shownLaws);
		refreshTable();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void addOperationalListener(OperationalListener listener) {
		listeners.add(listener);
	}

	/**
	 * 编辑一条法规的各项，确定时写回
	 */
	private static class LawDialog extends Dialog {

		private QmsLaw law;

		/**
		 * One text field per column, filled in COL_NAMES order.
		 */
		private Text[] texts = new Text[COL_NAMES.length];

		LawDialog(Shell parentShell, QmsLaw law) {
			super(parentShell);
			this.law = law;
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("适用法规条文");
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite c = (Composite) super.createDialogArea(parent);
			c.setLayout(new GridLayout(2, false));
			String[] values = { law.getName(), law.getChapter(), law.getParagraph(), law.getContent(),
					law.getIssueOrg(), law.getIssueDate(), law.getPutinforceDate() };
			for (int i = 0; i < COL_NAMES.length; i++) {
				NewWidgets.createLabel(c, 1, COL_NAMES[i] + ":");
				texts[i] = NewWidgets.createText(1, 300, c);
				texts[i].setText(values[i] == null ? "" : values[i]);
			}
			return c;
		}

		@Override
		protected void okPressed() {
			// Fields are written to the law only on OK; Cancel leaves it unchanged, which lets the
			// edit action discard its copy.
			law.setName(texts[0].getText());
			law.setChapter(texts[1].getText());
			law.setParagraph(texts[2].getText());
			law.setContent(texts[3].getText());
			law.setIssueOrg(texts[4].getText());
			law.setIssueDate(texts[5].getText());
			law.setPutinforceDate(texts[6].getText());
			super.okPressed();
		}
	}
}
