/*
 * Opens the selected workflow procedure document in the edit dialog and saves the user's changes.
 * selectionChanged records the SynWfProcedureDocumentNode and hands it to the
 * HandleWfProcedureDocumentDialog singleton. run fills the dialog with the document, its laws and
 * work logs read from the database, and its package. On OK, the node takes the edited document,
 * saveAndRefresh_syn persists it, and resolveChapterForActor saves chapters resolved for the
 * actors of the document's procedures.
 */
package com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.action;

import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.wfproceduredocument.EditWfProcedureDocumentDialog;
import com.briraria.qms.common.dialog.wfproceduredocument.HandleWfProcedureDocumentDialog;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OpenWfProcedureDocumentAction implements IObjectActionDelegate {

	private SynWfProcedureDocumentNode node;
	private CommonManager cmanager = (CommonManager) ObjectFactory
			.getObject("commonManager");
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");

	/**
	 * Constructor for OpenWfProcedureDocumentAction.
	 */
	public OpenWfProcedureDocumentAction() {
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
		Shell shell = Display.getCurrent().getActiveShell();
		EditWfProcedureDocumentDialog dialog = new EditWfProcedureDocumentDialog(
				shell);
		// 打开时直接从数据库加载法律法规和工作记录
		List<QmsLaw> qmsLaws = cmanager.getQmsLawsByLinkIdAndObjectName(
				"Document", document.getId());
		List<WorkLog> workLogs = cmanager.getWorkLogByLinkIdAndObjectName(
				"Document", document.getId());
		dialog.setDocument(document);
		dialog.setQmsLaws(qmsLaws);
		dialog.setWorkLogs(workLogs);
		// Null when the document has no synmypackageId, so the dialog then receives no package.
		dialog.setSynQmsPackage(getQmsPackage_Syn(document));
		// Passes 12 as the caller marker, distinct from the 11 used when creating a document.
		dialog.setFrom(12);
		if (dialog.open() == EditWfProcedureDocumentDialog.OK) {
			document = dialog.getDocument();
			qmsLaws = dialog.getQmsLaws();
			workLogs = dialog.getWorkLogs();
			// The node gets the edited document before the save, so the tree node and the save
			// share it; cancelling leaves both unchanged.
			node.setDocument(document);
			HandleWfProcedureDocumentDialog.saveAndRefresh_syn(document, qmsLaws, workLogs ,  node);
			// Actor chapters are resolved only after the save, from the procedures of the document
			// the dialog returned.
			resolveChapterForActor(document);
		}
	}

	public void saveAndRefresh() {
	}
	
	private void resolveChapterForActor(Document doc) {
		Set<WfProcedure> wfProcedures = doc.getWfProcedures();
		// Nothing is done for non-qms documents or documents without procedures; procedures with a
		// null or empty actor list are skipped below.
		if (!doc.isQms() || wfProcedures == null || wfProcedures.size() <= 0)
			return;
		for (Iterator<WfProcedure> it = wfProcedures.iterator(); it.hasNext();) {
			WfProcedure proc = it.next();
			List<QmsActor> actors = proc.getQmsActors();
			if (actors != null && actors.size() > 0) {
				Chapter c = null;
				for (QmsActor actor : actors) {
					// The actor's current chapter is kept aside and set back after resolution, so
					// the actor keeps its original chapter object while any chapter returned by
					// resolveChapterForActor is saved separately.
					Chapter chapter = actor.getChapter();	
					Chapter chapterForActor = ChapterObjectUtil.resolveChapterForActor(doc, c, actor, actor.getName());
					actor.setChapter(chapter);
					if (chapterForActor != null)
						dmanager.saveChapter(chapterForActor);
					c = null;
				}
			}
		}
	}
	
	private QmsPackage getQmsPackage_Syn(Document document){
    	QmsPackage qmsPackage = null;
		// Returns null without a lookup when no package id is set; otherwise it loads the package
		// by that id through cmanager.get.
		if (document.getSynmypackageId() != null){
			qmsPackage = (QmsPackage)	cmanager.get(new QmsPackage(), document.getSynmypackageId());
		}
		return qmsPackage;
    }

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection) 
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			// Only a SynWfProcedureDocumentNode as the first element updates the node; other
			// selections keep the previous one.
			if (s.getFirstElement() instanceof SynWfProcedureDocumentNode) {
				node = (SynWfProcedureDocumentNode) s.getFirstElement();
				HandleWfProcedureDocumentDialog.getInstance().setTreeNode(node);
			}
		}
	}

}
