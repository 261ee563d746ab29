/*
 * Builds the right-click menu of a table of work-instruction files. The menu offers new, open and
 * delete, with open and delete acting on the first selected row. Each action is an anonymous
 * subclass that copies the group's current package or the selected document into the action's own
 * field before running. After new or open, and after a confirmed delete, the group reloads the
 * table for the current package and then runs every registered listener. setQmsPackage should be
 * called whenever the shown package changes, so that new files and reloads use it.
 */
package com.briraria.qms.common.qms.informationdocument.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.common.ui.listener.OperationalListener;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.ui.actions.ActionGroup;

/**
 * 工作须知文件表格的右键菜单：新建（放在当前包中）、打开与删除选中的文件。
 * 每次操作后按当前包重新列出文件，并通知监听器。
 */
public class ActionGroupInformationDocument extends ActionGroup {

	/**
	 * Used by refreshTable to reload the file list.
	 */
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	private TableViewer tableViewer;

	/**
	 * Null means the table shows files at the root, and new files are created there.
	 */
	private QmsPackage qmsPackage;

	/**
	 * Replaced wholesale by setListeners. Each one runs after every table reload.
	 */
	private List<OperationalListener> listeners = new ArrayList<OperationalListener>();

	/**
	 * Inside this subclass, qmsPackage on the left refers to the action's inherited field. The
	 * line therefore copies the group's package into the action before the dialog opens.
	 */
	private ID_NewAction newAction = new ID_NewAction() {
		public void run() {
			qmsPackage = ActionGroupInformationDocument.this.qmsPackage;
			super.run();
			// Runs even if the new-file dialog was cancelled, so the table is reloaded either way.
			refreshTable();
		}
	};

	private ID_OpenAction openAction = new ID_OpenAction() {
		public void run() {
			// The selected row is captured at click time into the action's own document field,
			// because the base action has no link to the table.
			document = getSelectedDocument();
			super.run();
			refreshTable();
		}
	};

	/**
	 * Unlike new and open, the reload happens through refresh. ID_DeleteAction calls it only after
	 * the user confirms, so cancelling the question leaves the table as it is.
	 */
	private ID_DeleteAction deleteAction = new ID_DeleteAction() {
		public void run() {
			document = getSelectedDocument();
			super.run();
		}

		protected void refresh() {
			refreshTable();
		}
	};

	public ActionGroupInformationDocument(TableViewer tableViewer) {
		this.tableViewer = tableViewer;
	}

	public void fillContextMenu(IMenuManager mgr) {
		MenuManager menuManager = (MenuManager) mgr;
		// Because the menu is emptied before each showing, the listener below rebuilds it every
		// time, and the items always match the current selection.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(newAction);
				// Open and delete are offered only when the first selected element is a Document.
				// On an empty selection, only new appears.
				if (getSelectedDocument() != null) {
					manager.add(openAction);
					manager.add(deleteAction);
				}
			}
		});
		// The context menu is created once and attached to the table's own control.
		tableViewer.getTable().setMenu(menuManager.createContextMenu(tableViewer.getTable()));
	}

	private Document getSelectedDocument() {
		// Only the first element of the selection counts. Any non-Document selection yields null.
		Object selected = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
		return selected instanceof Document ? (Document) selected : null;
	}

	/**
	 * 重新列出当前包（null 时为工作须知下）的文件
	 */
	private void refreshTable() {
		// The root query and the package query pass different type arguments, 3 and 1.
		List<Document> documents = qmsPackage == null ? dmanager.getDocumentsOfRoot(3)
				: dmanager.getDocumentsOfQmsPackage(qmsPackage.getId(), 1);
		tableViewer.setInput(documents);
		for (OperationalListener listener : listeners) {
			listener.run();
		}
	}

	public void setQmsPackage(QmsPackage qmsPackage) {
		this.qmsPackage = qmsPackage;
	}

	public void setListeners(List<OperationalListener> listeners) {
		this.listeners = listeners;
	}
}
