/*
 * Creates a child procedure for the held activity, within a limit on procedures per document, and
 * decides whether the action is offered. run counts procedures both in memory and in storage. When
 * both counts are below two, it builds a child WfProcedure and links it to the activity; otherwise
 * it shows the experience-version message. qmsActivity comes from the superclass and must be set
 * before run or isEnabled is called.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.experience.ExperienceVersion;

import java.util.List;

public class NewChildProcedureAction extends AbstractChildProcedureAction {
	private QMSDocumentManager dmanager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");

	public NewChildProcedureAction() {
		super();
	}

	@Override
	public void run() {
		Document document = qmsActivity.getActor().getProcedure().getDocument();
		
		int tmpCount = 0;
		tmpCount = getProcedureNumberInMemory(document, tmpCount);
		List<WfProcedure> procs = dmanager.getAllWfProcedureOfDocument(document.getId());
		// Both counts must be below two. Example: one activity already linking a procedure plus
		// one procedure in the document's list gives an in-memory count of 2, so the message is
		// shown even when storage returns only one procedure.
		if((tmpCount < 2) && (procs.size() < 2)) {
			// The new procedure is only attached to the activity here; this method neither saves
			// it nor adds it to the document's procedure list.
			WfProcedure newProcedure = new WfProcedure();
			newProcedure.setName(qmsActivity.getName() + "子流程");
			newProcedure.setChildProcedure(true);
			newProcedure.setDocument(document);
			newProcedure.setQms(document.isQms());
			qmsActivity.setWfProcedure(newProcedure);
			qmsActivity.setWfProcedureActivity(true);
			qmsActivity.setName(qmsActivity.getName());
		} else {
			ExperienceVersion.showExperienceMessage();
		}
	}
	/**
	 * Counts activities of the parent procedure that already link a procedure, starting from the
	 * passed tmpCount. It then adds the size of the document's procedure list. The break is tested
	 * only after a whole actor's activities are counted, so the count can pass two before the loop
	 * stops.
	 */
	private int getProcedureNumberInMemory(Document document,int tmpCount){
		// 拿到父流程
		WfProcedure proc = qmsActivity.getActor().getProcedure();
		for (QmsActor actor : proc.getQmsActors()) {
			List<QmsActivity> activities = actor.getQmsActivities();
			for (QmsActivity activity : activities) {
				if(activity.getWfProcedure() != null){
					tmpCount += 1;
				}
			}
			if(tmpCount >= 2){
				break;
			}
		}
		tmpCount += document.getWfProcedures().size();
		return tmpCount;
	}

	@Override
	public boolean isEnabled() {
		// 判断能否可用,类型为0和5的活动不可用
		int actionType = qmsActivity.getType();
		if(actionType == 0 || actionType == 5){
			return false;
		}
		// 类型为4的活动,所在流程未标明是否为内部流程时不能操作
		if (actionType == 4 && qmsActivity.getActor().getProcedure().isInnerProcedure() == null) {
			return false;
		}
		
		if(hasChildProcedure())	//如果当前活动有子流程，则隐藏新建子流程操作
			return false;
		
		if(!isActorValid()) //判断泳道元素的类型
			return false;
		return true;
	}
	/**
	 * 判断业务活动的泳道，泳道元素类型为"4"时不能新建子流程
	 * @return true 可用, false 不可用
	 */
	private boolean isActorValid(){
		// An actor with no element, such as one built from a candidate, stays valid.
		boolean isActorValid = true;
		QmsActor qmsActor = qmsActivity.getActor();
		QmsElement qmsElement = qmsActor.getQmsElement();
		if (qmsElement != null && qmsElement.getType().equals("4")) {
			isActorValid = false;
		}
		return isActorValid;
	}
}
