/*
 * Saves the current procedure and refreshes the procedure tree. It renders the procedure as an
 * image in the current view, appends a work-log entry to every actor and activity, reorders each
 * actor's activities and saves linked child and old procedures. It then stamps the current user on
 * related work-notice documents and on the procedure's document before persisting. The procedure
 * comes from one of the two setProcedure overloads and must be set before run. Failures in the
 * persistence stage are logged and followed by rollback; earlier failures are only logged.
 */
package com.briraria.qmsbuilder.module.syn.treenode.actions;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_syn;
import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.manager.WfProcedureManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WorkLog;
import com.briraria.app.xflow.qms.model.product.WfApplication;
import com.briraria.common.ui.util.DateUtil;
import com.briraria.common.ui.util.LoginManager;
import com.briraria.common.ui.views.SynProcedureViewUtil;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.dialog.wfproceduredocument.HandleProcedureChapter;
import com.briraria.qmsbuilder.module.syn.Activator;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.treenode.exe.CreateImageExe;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class SaveProcedureAction extends AbstractBaseAction {
	private WfProcedureNode node;
	private WfProcedure procedure;

	public void setProcedure(WfProcedure procedure) {
		this.procedure = procedure;
	}

	private WfProcedureManager manager = (WfProcedureManager) ObjectFactory
			.getObject("wfProcedureManager");
	private List<WfApplication> applications = new ArrayList<WfApplication>();
	/**
	 * Set once any activity has a child or old procedure that was saved; it makes refresh do a
	 * full refresh instead of an update.
	 */
	private boolean refreshChild = false; // 刷新文档树节点
	private PropertyChangeSupport changeSource = new PropertyChangeSupport(this);

	/**
	 * Keeps the node and takes its procedure, unlike the other overload, which sets only the
	 * procedure.
	 */
	public void setProcedure(WfProcedureNode node) {
		this.node = node;
		procedure = node.getWfProcedure();
	}

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		System.out.println();
	}

	@Override
	public void run() {
		try {

			IViewPart viewPart = SynProcedureViewUtil.getCurrentViewPart();
			CreateImageExe exe = new CreateImageExe(viewPart, procedure);
			exe.saveProcedureAsImage();

			/**
			 * 记录工作日志并按顺序排列活动
			 */
			ransackActivity(procedure);
			procedure.isValid();
			
			/**
			 * 为关联的工作通知文档设置最后修改人
			 */
			HashMap<String, Set<Document>> workNoticeDoc = ProcedureUtil.getWorkNoticeDoc();
			// Work-notice documents are looked up by procedure id, and null entries in the set are
			// skipped.
			Set<Document> set = workNoticeDoc.get(procedure.getId());
			for(Document doc : set){
				if(null == doc) continue;
				doc.setLastUpdateUser(LoginManager.getCurrentUser());
			}
			procedure.getDocument().setLastUpdateUser(LoginManager.getCurrentUser());
			
			try {
				// The procedure is saved only when the manager already finds a stored one with its
				// id.
				if (manager.get(new WfProcedure(), procedure.getId()) != null)
					manager.saveWfProcedure(procedure);
				if (procedure.isQms()) {
					HandleProcedureChapter.getNewInstance()
							.handleChapterForProcedure(procedure);
				}
				this.refresh();
				procedure.firePropertyChange(false);
				NewObjectUILogicManager_syn.getInstance().setSelection(null);
			} catch (Exception e) {
				Activator.getDefault().error("保存流程图出错", e);
				this.rollback();
				e.printStackTrace();
			}
		} catch (Exception e) {
			Activator.getDefault().error("保存流程图出错", e);
			e.printStackTrace();
		}
	}

	/**
	 * Each actor gets a log entry, and a non-empty activity list is replaced by the sorted list
	 * from setActivityIdx. Without actors nothing happens.
	 */
	private void ransackActivity(WfProcedure procedure) {
		if (procedure.getQmsActors() != null
				&& procedure.getQmsActors().size() > 0) {
			for (QmsActor actor : procedure.getQmsActors()) {
				saveLogs(actor);
				if (actor.getQmsActivities() != null
						&& actor.getQmsActivities().size() > 0) {
					actor.setQmsActivities(setActivityIdx(actor
							.getQmsActivities(), procedure));
				}
			}
		} else {
			// actor is empty
			return;
		}
	}

	/**
	 * Sorts with ProcedureUtil.sortActivity, then walks the activities in sorted order. For each
	 * one it saves child or old procedures, appends a log and stamps the document time if the
	 * activity has a chapter.
	 */
	private List<QmsActivity> setActivityIdx(List<QmsActivity> list,
			WfProcedure procedure) {
		List<QmsActivity> acs = ProcedureUtil.sortActivity(list);

		for (int i = 0; i < acs.size(); i++) {
			QmsActivity activity = acs.get(i);
			changeChildProcedure(activity);
			saveLogs(activity);
			setDocumentLastUpdateTime(procedure, activity);
		}
		return acs;
	}

	/**
	 * The old-procedure reference is cleared after saving, so a later save does not store it
	 * again.
	 */
	private void changeChildProcedure(QmsActivity activity) {
		if (activity.getWfProcedure() != null) {
			WfProcedure child = activity.getWfProcedure();
			manager.saveWfProcedure(child);
			refreshChild = true;
		}
		if (activity.getOldProcedure() != null) {
			WfProcedure old = activity.getOldProcedure();
			manager.saveWfProcedure(old);
			activity.setOldProcedure(null);
			refreshChild = true;
		}
	}

	private void saveLogs(QmsActor actor) {
		List<WorkLog> logs = handleLog(actor.getWorkLogs());
		actor.setWorkLogs(logs);
	}

	private void saveLogs(QmsActivity activity) {
		List<WorkLog> logs = handleLog(activity.getWorkLogs());
		activity.setWorkLogs(logs);
	}

	/**
	 * Appends one entry to the given non-null list in place and returns that same list. The
	 * description is "新建" when the list was empty and "修改" otherwise. Example: an activity's first
	 * save gets "新建", and its second save gets "修改" because the list now holds one entry.
	 */
	private List<WorkLog> handleLog(List<WorkLog> logs) {
		String from = "修改";
		if (logs.size() == 0) {
			from = "新建";
		}
		WorkLog log = new WorkLog();
		log.setActionDescription(from);
		log.setLogDate(DateUtil.getDate());
		log.setLogTime(DateUtil.getTime());
		log.setUserName(LoginManager.getCurrentUser());
		logs.add(log);
		return logs;
	}

	/**
	 * Calls refresh on the UI manager when child procedures were saved, and update otherwise.
	 */
	private void refresh() {
		this.node = null;
		if (refreshChild) {
			NewObjectUILogicManager_syn.getInstance().refresh(node);
		} else {
			NewObjectUILogicManager_syn.getInstance().update(node);
		}
	}
	
	/**
	 * Deletes any applications recorded in the list through the procedure manager.
	 */
	private void rollback() {
		if (applications.size() > 0) {
			manager.delete(applications);
		}
	}
	
	private void setDocumentLastUpdateTime(WfProcedure procedure, QmsActivity activity) {
		if (activity.getChapter() != null) {
			procedure.getDocument().setLastUpdateTime(getCurrentDateTime());
		}
	}
	
	/**
	 * Formats the current time as yyyy-MM-dd HH:mm:ss in the default time zone.
	 */
	private String getCurrentDateTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ts = sdf.format(calendar.getTime());
		return ts;
	}

	/**
	 * Records only the node; the procedure used by run changes only through setProcedure.
	 */
	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if (selection instanceof StructuredSelection) {
			StructuredSelection s = (StructuredSelection) selection;
			if (s.getFirstElement() instanceof WfProcedureNode) {
				node = (WfProcedureNode) s.getFirstElement();
			}
		}
	}

	/**
	 * 修改监听接口
	 * @param listener
	 */
	public void addPropertySavedListener(PropertyChangeListener listener) {
		changeSource.addPropertyChangeListener(listener);
	}
	
	/**
	 * 修改触发接口
	 */
	public void fireSaveProcedureEvent() {
		changeSource.firePropertyChange("saved", false, true);
	}

}
