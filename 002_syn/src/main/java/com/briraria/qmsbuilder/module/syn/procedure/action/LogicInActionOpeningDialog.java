/*
 * Decides whether a lane's actor belongs to the own quality system. An actor with an element is
 * judged by that element's type, and an actor with a candidate passes if any of the candidate's
 * elements passes. Every other actor, including a system actor, yields false. Both managers are
 * fetched from the object factory when an instance is created, and only the own-organization check
 * uses them.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.manager.CommonManager;
import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.Organization;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.framework.spring.ObjectFactory;

public class LogicInActionOpeningDialog {
	private CommonManager commonManager = (CommonManager)ObjectFactory.getObject("commonManager");
	private OrganizationManager organizationManager = (OrganizationManager) ObjectFactory.getObject("organizationManager");
	/**
	 * The element takes precedence: when an actor has both an element and a candidate, the
	 * candidate is never examined. A candidate whose element list is empty gives false.
	 */
	public boolean getLogic(QmsActor actor){
		if(actor.getQmsElement()!=null){
			QmsElement qmsElement = actor.getQmsElement();
			return this.getByType(qmsElement);
		}else if(actor.getCandidate()!=null){
			Candidate candidate = actor.getCandidate();
			for (QmsElement qmsElement : candidate.getQmsElements()) {
				if(getByType(qmsElement))
					return true;
			}
		}else if(actor.isSys()){
			return false;
		}
		return false;
	}
	private boolean getByType(QmsElement element){
		// For the own-organization type the result is true only when the pass string of the
		// organization returned for the own element equals the one held by commonManager.
		// Department and post types return the element's own isQms flag. External organizations
		// and any unrecognized type fall through to false.
		if(element.getType().equals("本组织")){
			Organization organization = organizationManager.getOrganizationOfOwnQmsElement();
			String actorPassSyn = organization.getPasssyn();
			String ownPassSyn = commonManager.getPassSyn();
			if(actorPassSyn.equals(ownPassSyn)){
				return true;
			}
		}else if(element.getType().equals("部门")){
			return element.isQms();
		}else if(element.getType().equals("岗位")){
			return element.isQms();
		}else if(element.getType().equals("外部组织")){
			return false;
		}
		return false;
	}
}
