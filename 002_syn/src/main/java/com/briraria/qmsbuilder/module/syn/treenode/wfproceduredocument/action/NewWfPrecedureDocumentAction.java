/*
 * Creates a new workflow procedure document under the selected tree node. selectionChanged
 * remembers the parent node and, for a package node, its QmsPackage. run enforces a cap on
 * existing documents, opens the edit dialog and, on OK, calls saveAndRefresh. That method stamps
 * the package id and type, saves the document with its laws and work logs, and has
 * createWfProcedure add one initial procedure. The tree is refreshed afterwards whether or not the
 * save succeeded.
 */
package com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xflow.qms.base.util.ChapterObjectUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.QmsPackage;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.wfproceduredocument.EditWfProcedureDocumentDialog;
import com.briraria.qms.common.experience.ExperienceVersion;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.treenode.ProcedureInfoNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;

import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewWfPrecedureDocumentAction implements IObjectActionDelegate {

	/**
	 * Null when the parent is a ProcedureInfoNode; in that case the new document gets no package
	 * id.
	 */
	private QmsPackage qmsPackage = null;
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory
			.getObject("qmsDocumentManager");
	private WfProcedureManager pmanager = (WfProcedureManager) ObjectFactory
			.getObject("wfProcedureManager");
	private QMSBuilderItemNode parentNode;

	/**
	 * Constructor for NewWfPrecedureDocumentAction.
	 */
	public NewWfPrecedureDocumentAction() {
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
		// 加入体验时限制发布数量
		List<String> docs = dmanager.getDocumentIdsOfType(2, false);
		// The count uses the same type value 2 that saveAndRefresh assigns to new documents. With
		// five such documents already stored, 5 >= 5 returns here before any dialog opens.
		if (docs.size() >= 5) {
			ExperienceVersion.showExperienceMessage();
			return;
		}
		Shell shell = Display.getCurrent().getActiveShell();
		EditWfProcedureDocumentDialog dialog = new EditWfProcedureDocumentDialog(
				shell);
		dialog.setSynQmsPackage(qmsPackage);
		// Tells the dialog which caller opened it; this action passes 11, while the open action
		// passes 12.
		dialog.setFrom(11);
		if (dialog.open() == dialog.OK) {
			Document document = dialog.getDocument();
			List<QmsLaw> qmsLaws = dialog.getQmsLaws();
			List<WorkLog> workLogs = dialog.getWorkLogs();
			saveAndRefresh(document, qmsLaws, workLogs);
		}

	}

	private void saveAndRefresh(Document document, List<QmsLaw> qmsLaws,
			List<WorkLog> workLogs) {
		if(qmsPackage!=null){
		document.setSynmypackageId(qmsPackage.getId());
		}
		document.setType(2);	
		try {
			// saveDocument's return value replaces the local document, so createWfProcedure links
			// the procedure to the saved instance.
			document = this.dmanager.saveDocument(document, qmsLaws, workLogs);
			createWfProcedure(document);
		} catch (Exception e) {
			Activator.getDefault().error("保存协同工作程序文件出错", e);
			e.printStackTrace();
		}
		NewObjectUILogicManager_syn.getInstance().add(parentNode);
		RefreshManager.getInstance().refreshTreeNode(
				RefreshManager.getInstance().getQmsTreeNode());
	}
	
	private void createWfProcedure(Document document){
		boolean qms = document.isQms();
		// The procedure takes its qms flag from the document and is placed first in the document's
		// order.
		WfProcedure o = new WfProcedure();
		o.setName("流程图");
		o.setQms(qms);
		o.setDocument(document);
		o.setOrderInDoc(new Integer(1));
		// This first save yields the id that chapter resolution needs. The second save at the end
		// stores the chapter id set in between, and it runs even when no chapter applies.
		o = pmanager.saveWfProcedure(o);
		if (qms) {
			Chapter resolveChapterForProcedure = ChapterObjectUtil.resolveChapterForProcedure(o.getDocument(), null, o.getId(), o.getName());
			if (resolveChapterForProcedure != null) {
				o.setChapter(resolveChapterForProcedure.getId());
				dmanager.saveChapter(resolveChapterForProcedure);
			}
		}
		o = pmanager.saveWfProcedure(o);
	}

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof ProcedureInfoNode) {
				ProcedureInfoNode node = (ProcedureInfoNode) s.getFirstElement();
				// Clearing the package stops a package from an earlier selection from being
				// applied to a document created at the top-level node.
				qmsPackage = null;
				parentNode = node;

			} else if (s.getFirstElement() instanceof SynWfProcedureDocumentPackageNode) {
				SynWfProcedureDocumentPackageNode node = (SynWfProcedureDocumentPackageNode) s
						.getFirstElement();
				qmsPackage = node.getQmsPackage();
				parentNode = node;
			}

		}
	}
}
