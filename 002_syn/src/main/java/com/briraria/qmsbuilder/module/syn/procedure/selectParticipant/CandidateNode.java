/*
 * Participant-tree node for a Candidate: its name, id and wrapped object come from the candidate,
 * it is always enabled, and setRootObject accepts only a QmsElement, since it casts.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.QmsElement;

public class CandidateNode extends AbstractTreeNode {
	private Candidate candidate;
	private QmsElement rootElement;
	
	/**
	 * The parent is set at construction and used for tree paths.
	 */
	public CandidateNode(Candidate candidate,AbstractTreeNode parent){
		super(parent);
		this.candidate = candidate;
	}
	
	public Candidate getCandidate(){
		return candidate;
	}
	
	@Override
	public String getName() {
		return candidate.getName();
	}

	@Override
	public Object getObject() {
		return candidate;
	}


	@Override
	public boolean isEnable() {
		return true;
	}


	@Override
	public Object getRootObject() {
		return rootElement;
	}


	@Override
	public void setRootObject(Object object) {
		this.rootElement = (QmsElement)object;
	}


	@Override
	public String getObjectId() {
		return candidate.getId();
	}

}
