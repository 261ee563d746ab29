/*
 * Deletes the workflow procedure document behind the selected tree node once the user confirms.
 * selectionChanged records the selected SynWfProcedureDocumentNode. run reads that node's document
 * and asks a yes/no question. On Yes, saveAndRefresh deletes the document through the document
 * manager, removes the node from NewObjectUILogicManager_syn and refreshes the QMS tree root.
 */
package com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DeleteWfProcedureDocumentAction implements IObjectActionDelegate {

	private SynWfProcedureDocumentNode node;
	/**
	 * Document manager looked up by bean name when the action is created; it performs the actual
	 * delete.
	 */
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");

	/**
	 * Constructor for DeleteWfProcedureDocumentAction.
	 */
	public DeleteWfProcedureDocumentAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		Document document = node.getDocument();
		// openQuestion returns true only for Yes, so any other answer leaves the document and the
		// tree untouched.
		if (MessageDialog.openQuestion(null,"询问信息","如果删除结果发布后将会把该程序的执行记录自动存放到“已废止程序执行记录”中。您确实要删除吗？")) {
			saveAndRefresh(document);
		}
	}

	private void saveAndRefresh(Document document) {
		dmanager.deleteDocument(document);
		// The delete runs first, and only then is the node removed and the whole QMS tree root
		// refreshed, so the deleted entry drops out of the view.
		NewObjectUILogicManager_syn.getInstance().remove(node);
		RefreshManager.getInstance().refreshTreeNode(
				RefreshManager.getInstance().getQmsTreeNode());
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection) 
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// Only the first selected element counts; if it is not a document node, the node from
			// the previous selection stays in place.
			if (s.getFirstElement() instanceof SynWfProcedureDocumentNode) {
				node = (SynWfProcedureDocumentNode) s.getFirstElement();
	}
		}
	}

}
