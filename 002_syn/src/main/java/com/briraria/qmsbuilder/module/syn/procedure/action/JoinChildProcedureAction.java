/*
 * One action either connects a child procedure to an activity or disconnects it; getActionName
 * picks the mode from whether the activity already links a child procedure. In connect mode,
 * isEnabled must run before run because it fills the candidate list the selection dialog shows.
 * Disconnecting first counts the document's non-child procedures and stops with the trial message
 * at two or more. Otherwise the child is flagged as a normal procedure and kept as the activity's
 * old procedure.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.experience.ExperienceVersion;
import com.briraria.qmsbuilder.module.syn.procedure.ChildProcedureListDialog;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;

import java.util.List;

import org.eclipse.swt.widgets.Display;

public class JoinChildProcedureAction extends AbstractChildProcedureAction{
	private List<WfProcedure> list;

	public void run() {
		if (!getActionName().equals("连接子流程")) {
			
			//首先判断这个文档还能否创建新流程了
			WfProcedure procedure = (WfProcedure) qmsActivity.getActor().getProcedure();
			Document doc = procedure.getDocument();
			String docID = doc.getId();
			QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
			List<WfProcedure> plist = manager.getAllWfProcedureOfDocument(docID);
			// Example: a document with two main procedures and one child procedure gives count 2,
			// so the disconnect is refused.
			int count = 0;
			for(int j=0;j<plist.size();j++){
				if(!plist.get(j).isChildProcedure()){
					count++;
				}
			}
			if(count >= 2){ // 试用限制
				ExperienceVersion.showExperienceMessage();
				return ;
			}
			
			WfProcedure child = qmsActivity.getWfProcedure();
			child.setChildProcedure(false);
			qmsActivity.setOldProcedure(child);
			qmsActivity.setWfProcedure(null);
			qmsActivity.setWfProcedureActivity(false);
			
			qmsActivity.setName(qmsActivity.getName());
		} else {
			ChildProcedureListDialog dialog = new ChildProcedureListDialog(Display.getCurrent().getActiveShell(), list);
			// The chosen procedure is flagged as a child and dropped from the cached list, so it
			// is not offered again until isEnabled reloads the list.
			if (dialog.open() == dialog.OK) {
				WfProcedure procedure = dialog.getProcedure();
				procedure.setChildProcedure(true);
				list.remove(procedure);
				qmsActivity.setWfProcedure(procedure);
				qmsActivity.setWfProcedureActivity(true);
				
				qmsActivity.setName(qmsActivity.getName());
			}
		}
	}

	public boolean isEnabled() {
		if (qmsActivity == null) {
			return false;
		}
		
		// Activities of type 0 or 5 never get this action, in either mode.
		if (qmsActivity.getType().intValue() == 0
				|| qmsActivity.getType().intValue() == 5) {
			return false;
		}
		
		// Disconnecting needs no further check.
		if (getActionName().equals("断开子流程")) {
			return true;
		}
		
		// This is the only place the list is assigned, which is what run's connect branch relies
		// on.
		list = ProcedureUtil.getForChildProcedure();
		
		// Connecting requires no existing child link, at least one candidate and an actor accepted
		// by isActorValid.
		if (hasChildProcedure() || list.size() <= 0 
				|| !isActorValid()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 此参与者必须关联事物，且事物类型不能为 "4"
	 * @return
	 */
	private boolean isActorValid() {
		QmsActor actor = qmsActivity.getActor();
		QmsElement qmsElement = actor.getQmsElement();
		if (qmsElement == null) {
			return false;
		}else{
			if (qmsElement.getType().equals("4")) {
				return false;
			}
		}
		
		return true;
	}

	protected String getActionName() {
		String name = "连接子流程";
		// With no activity the label falls back to connect.
		if (qmsActivity != null && hasChildProcedure()) {
			name = "断开子流程";
		}
		return name;
	}

	protected void tableRefresh() {
	}
}
