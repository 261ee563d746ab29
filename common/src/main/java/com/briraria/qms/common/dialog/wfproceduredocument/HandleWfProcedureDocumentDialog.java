/*
 * The two static entry points share one save step. It stores the document with its laws and logs,
 * sets every procedure of the document to the document's QMS flag, and builds chapters for the
 * procedures in the QMS. The entry points differ only in the refresh that follows. Each updates
 * the tree it was called from, then refreshes the other tree's node through RefreshManager.
 */
package com.briraria.qms.common.dialog.wfproceduredocument;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.qmsbuilder.manager.uilogic.RefreshManager;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsLaw;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.framework.spring.ObjectFactory;

import java.util.List;

/**
 * 保存程序文件属性对话框的结果并刷新两棵树：文件及其法规、工作日志；文件的流程随文件纳入或退出
 * 质量管理体系，纳入时生成流程的章节。
 */
public class HandleWfProcedureDocumentDialog {

	private static HandleWfProcedureDocumentDialog instance;

	/** 正在编辑的文件在树上的节点 */
	private Object treeNode;

	/**
	 * Created on the first call and returned on every later call.
	 */
	public static HandleWfProcedureDocumentDialog getInstance() {
		if (instance == null) {
			instance = new HandleWfProcedureDocumentDialog();
		}
		return instance;
	}

	public void setTreeNode(Object treeNode) {
		this.treeNode = treeNode;
	}

	/**
	 * 在质量管理体系树中编辑后保存，刷新父节点与协同工作信息树
	 */
	public static void saveAndRefresh_qms(Document document, List<QmsLaw> qmsLaws, List<WorkLog> workLogs,
			Object parentNode) {
		save(document, qmsLaws, workLogs);
		NewObjectUILogicManager_qms.getInstance().refresh(parentNode);
		RefreshManager.getInstance().refreshTreeNode(RefreshManager.getInstance().getSynTreeNode());
	}

	/**
	 * 在协同工作信息树中编辑后保存，更新节点并刷新质量管理体系树
	 */
	public static void saveAndRefresh_syn(Document document, List<QmsLaw> qmsLaws, List<WorkLog> workLogs,
			Object node) {
		save(document, qmsLaws, workLogs);
		NewObjectUILogicManager_syn.getInstance().update(node);
		RefreshManager.getInstance().refreshTreeNode(RefreshManager.getInstance().getQmsTreeNode());
	}

	/**
	 * The document is saved first, then its procedures are listed by the document's id.
	 */
	private static void save(Document document, List<QmsLaw> qmsLaws, List<WorkLog> workLogs) {
		QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
		WfProcedureManager pmanager = (WfProcedureManager) ObjectFactory.getObject("wfProcedureManager");
		dmanager.saveDocument(document, qmsLaws, workLogs);
		for (WfProcedure procedure : dmanager.getAllWfProcedureOfDocument(document.getId())) {
			// A procedure is saved only when its flag differs. For example, taking a document out
			// of the QMS saves each of its QMS procedures once and builds no chapters.
			if (procedure.isQms() != document.isQms()) {
				procedure.setQms(document.isQms());
				pmanager.saveWfProcedure(procedure);
			}
			// Chapter handling runs for every QMS procedure on each save, not only for procedures
			// whose flag just changed.
			if (procedure.isQms()) {
				HandleProcedureChapter.getNewInstance().handleChapterForProcedure(procedure);
			}
		}
	}
}
