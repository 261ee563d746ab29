/*
 * Chooses the root nodes offered when an existing participant set is edited. setCandidate must run
 * first: it records whether the candidate's elements sit under a type "1" or type "3" ancestor,
 * and getInput then builds roots for that case with candidate entries stripped. With the type left
 * empty, getInput adds nothing.
 */
package com.briraria.qmsbuilder.module.syn.procedure.selectParticipant;

import com.briraria.app.xflow.qms.manager.OrganizationManager;
import com.briraria.app.xflow.qms.model.Candidate;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.framework.spring.ObjectFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChangedCandidateTreeData extends ParticipantTreeData {
	private OrganizationManager qma = (OrganizationManager) ObjectFactory.getObject("organizationManager");

	private String type = "" ;

	public ChangedCandidateTreeData(WfProcedure procedure, QmsActor actor) {
		super(procedure, actor);
	}

	public void setCandidate(Candidate can) {
		Iterator<QmsElement> it = can.getQmsElements().iterator();
		QmsElement pre = null;
		// Requires a non-empty element set; an empty one makes next() throw
		// NoSuchElementException.
		QmsElement e = it.next();
		while ((!e.getType().equals("1") && !(e.getType().equals("3")))) {
			pre = e;
			e = pre.getParent();
			if (e == null)
				break;
			e = (QmsElement) qma.get(QmsElement.class, e.getId());
		}
		if (e == null) {
			type = "";
			return;
		}
		if (e.getType().equals("1")) {
			type = "1";

		} else{
			type="3";
		}
	}

	@Override
	protected void prepare() {

	}
	
	private void clearCandidate(List<RootNode> list){
		if(list == null || list.size() ==0)
			return;
		for(int j=0;j<list.size();j++){
			RootNode rn = list.get(j);
			clearCandidate(rn);
		}		
	}
	
	private void clearCandidate(RootNode rn){
		List<AbstractTreeNode> cl = rn.getChildren();
		if(cl != null&&cl.size() !=0){
			// Matches are gathered first and removed in one step, so the index loop never runs
			// over a list that is shrinking.
			List<AbstractTreeNode> list = new ArrayList<AbstractTreeNode>();
			for(int i=0;i<cl.size();i++){
				if(cl.get(i) instanceof CandidateNode){
					list.add(cl.get(i));
				}
			}
			cl.removeAll(list);
		}
		return;
	}
	
	private void filteOwnOrg(RootNode rn){
		List<AbstractTreeNode> childNodes = rn.getChildren();
		for(int j=0;j<childNodes.size();j++){
			Object obj = childNodes.get(j).getObject();
			if(obj instanceof Candidate) {
				childNodes.remove(j);
				// Stepping back after a removal keeps the next child from being skipped: with [C1,
				// C2, X], removing index 0 moves C2 to index 0, which j-- revisits.
				j--;
			}
			
		}
	}

	@Override
	public List getInput() {
		if (type.endsWith("1")) {
			RootNode rn = this.getO(false, true, false);
			filteOwnOrg(rn);
			this.input.add(rn);
		} else if (type.equals("3")) {
			List<RootNode> list =  this.getSs(false, true, false, false);
			clearCandidate(list);
			this.input.addAll(list);
		}
		return this.input;
	}

}
