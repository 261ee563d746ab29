/*
 * Creates a new organization element under a selected organization or department node through an
 * edit dialog. selectionChanged records the node, its element and a type, and tells the refresh
 * manager the current level. run flags the refresh manager as creating an organization and opens
 * the dialog from the active shell. When the user confirms, it saves the result with its parent
 * through the refresh manager. The flag is cleared after the dialog closes, whether or not it was
 * confirmed.
 */
package com.briraria.qmsbuilder.module.syn.treenode.Organization.action;

import com.briraria.app.qmsbuilder.manager.uilogic.QmsRefreshManager;
import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.synergyorganizationmanagement.dialog.EditNewOrganizationElementDialog;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.OrganizationNode;
import com.briraria.qmsbuilder.module.syn.treenode.SynItemNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewOrganizationPostAction  implements IObjectActionDelegate{
	private SynItemNode wNode;
	private QmsElement qmsElement;
	private QMSElementManager qmanager = (QMSElementManager)ObjectFactory.getObject("qmsElementManager");
	/**
	 * Passed to the dialog; it comes from the node's action type and can be overridden by the
	 * action id suffix.
	 */
	private int type;
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

	@Override
	public void run(IAction action) {
		QmsRefreshManager.getInstance().setNewOrg(true);
		// Display.getCurrent returns null off the UI thread, so this relies on run being called
		// there.
		Shell shell=Display.getCurrent().getActiveShell();
		edit(shell);
	}

	public void edit(Shell shell) {
		EditNewOrganizationElementDialog dialog = new EditNewOrganizationElementDialog(shell);
		dialog.setElement(qmsElement);
		// The owning element is offered as parent, and after OK the parent is read back from the
		// dialog rather than reused from here.
		dialog.setParent(qmanager.getOwnQmsElement());
		dialog.setFrom(11);
		dialog.setType(type);
		dialog.setNode(wNode);
		// The new element's quality-system flag starts from the selected element's.
		dialog.setNewQms(qmsElement.isQms());
		if (dialog.open() == Window.OK) {
			QmsElement se = dialog.getQmsElement();
			QmsElement parent = dialog.getParent();
			saveAndRefresh(se, parent);
		}
		QmsRefreshManager.getInstance().setNewOrg(false);
	}

	// 判断是否处于顶级目录（自身或其上级没有父节点时返回true）
	public Boolean fiat(QmsElement qmsElement) {
		if (qmsElement.getParent() == null)
			return true;
		QmsElement qmsP = (QmsElement) qmanager.get(QmsElement.class,
				qmsElement.getParent().getId());
		if (qmsP.getParent() == null)
			return true;
		QmsElement qp = (QmsElement) qmanager.get(QmsElement.class,
				qmsP.getParent().getId());
		if (qp.getParent() == null)
			return false;
		return false;
	}

	private void saveAndRefresh(QmsElement se, QmsElement parent) {
		// Saving goes through the refresh manager, and the default selection is then cleared.
		QmsRefreshManager.getInstance().saveInOther(se, parent);
		QmsRefreshManager.getInstance().setDefaultSelect(null);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof OrganizationNode) {
				OrganizationNode node = (OrganizationNode) s.getFirstElement();
				qmsElement = node.getQmsElement();
				// The refresh manager learns the selected element's level here, before any dialog
				// opens.
				QmsRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
				wNode = node;
				this.type = node.getActionType();
			}else if(s.getFirstElement() instanceof OrganizationalDepartmentNode){
				OrganizationalDepartmentNode node = (OrganizationalDepartmentNode) s.getFirstElement();
				qmsElement = node.getQmsElement();
				QmsRefreshManager.getInstance().setCurrentLevelChapterDef(qmsElement);
				wNode = node;
				this.type = node.getActionType();
			}
			// The workbench tests every contribution's filter before any selectionChanged, so the
			// node holds the type of the filter tested last: each contribution's id ends with its own.
			if (action.getId() != null && action.getId().matches(".*_[PS]")) this.type = action.getId().endsWith("_P") ? 1 : 0;
		}
	}

}
