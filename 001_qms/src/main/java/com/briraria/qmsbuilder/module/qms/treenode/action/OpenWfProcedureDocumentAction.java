/*
 * Opens the edit dialog for the selected workflow procedure document, loaded with the document and
 * its linked laws and work logs. On OK it saves all three and refreshes the parent tree node.
 * selectionChanged must have stored a node before run, and it also hands the parent node to the
 * shared HandleWfProcedureDocumentDialog instance.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.wfproceduredocument.EditWfProcedureDocumentDialog;
import com.briraria.qms.common.dialog.wfproceduredocument.HandleWfProcedureDocumentDialog;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenWfProcedureDocumentAction implements IObjectActionDelegate
{

	private WfProcedureDocumentNode node;
	private CommonManager cmanager;

	public OpenWfProcedureDocumentAction()
	{
		this.cmanager = (CommonManager) ObjectFactory
				.getObject("commonManager");
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{

	}

	public void run(IAction action)
	{
		Document document = node.getDocument();
		Shell shell = Display.getCurrent().getActiveShell();
		EditWfProcedureDocumentDialog dialog = new EditWfProcedureDocumentDialog(
				shell);
		// Both lists are fetched with the same key pair: object name Document and the document's
		// id.
		List<QmsLaw> qmsLaws = cmanager.getQmsLawsByLinkIdAndObjectName(
				"Document", document.getId());
		List<WorkLog> workLogs = cmanager.getWorkLogByLinkIdAndObjectName(
				"Document", document.getId());
		dialog.setDocument(document);
		dialog.setQmsLaws(qmsLaws);
		dialog.setWorkLogs(workLogs);
		dialog.setFrom(12);
		if (Window.OK == dialog.open())
		{
			// The dialog's values replace the local ones, and the node gets the edited document
			// before the save and refresh of its parent.
			document = dialog.getDocument();
			qmsLaws = dialog.getQmsLaws();
			workLogs = dialog.getWorkLogs();
			node.setDocument(document);
			HandleWfProcedureDocumentDialog.saveAndRefresh_qms(document,
					qmsLaws, workLogs, node.getParent());
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		if (selection instanceof StructuredSelection)
		{
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof WfProcedureDocumentNode)
			{
				// Any other selection leaves node and the dialog's tree node as they were.
				node = (WfProcedureDocumentNode) s.getFirstElement();
				HandleWfProcedureDocumentDialog.getInstance().setTreeNode(
						node.getParent());
			}
		}
	}

}
