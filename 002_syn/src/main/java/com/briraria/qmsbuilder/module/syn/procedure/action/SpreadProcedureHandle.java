/*
 * Expands one actor in place: the actor is replaced in its procedure's actor list by the actors of
 * the child procedure of its first activity that has one, and that flow is spliced into the
 * transitions around the owning activity. getChildActors rewires each such activity through
 * changeTransitions and moves activities without a child procedure onto a system actor. Each
 * change is recorded in LogicInWrapProcedure tables and child names get the parent's prefix, which
 * WrapProcedureHandle uses to undo it. The shared instance keeps systemActor and hasSystemActor in
 * fields between the private calls, so calls must not overlap.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpreadProcedureHandle {
	public static SpreadProcedureHandle instance=new SpreadProcedureHandle();
	private QmsActor systemActor;
	private boolean hasSystemActor=false;
	
	public void handleSpread(QmsActor qmsActor) {
		WfProcedure procedure=qmsActor.getProcedure();
		List<QmsActor> actors =procedure.getQmsActors();
		systemActor = null;
		hasSystemActor = getSystemQmsActor(actors);
		List<QmsActor> childs = getChildActors(qmsActor);
		LogicInWrapProcedure.getListToOneActor().put(childs,qmsActor);
		for(QmsActor o : childs){
			LogicInWrapProcedure.getManyToOneActor().put(o,qmsActor);
		}
		changeName(childs,qmsActor);
		// Puts the children at the parent's slot: for actors [A,B,C], expanding B (start 1) with
		// children [x,y] gives n=2 and an array of 4, A at 0, C moved from index 2 to 3, x and y
		// at 1 and 2, so [A,x,y,C].
		int start=actors.indexOf(qmsActor);
		int n=childs.size();
		int i,end;
		QmsActor[] array=new QmsActor[actors.size()+childs.size()-1];
		for(i=0 ;i<actors.size();i++){
			if(i<start){
				array[i]=actors.get(i);
			}else if(i>start){
				array[i+n-1]=actors.get(i);
			}
		}
		end=start;
		for(i=0;i<childs.size();i++){
			QmsActor child=childs.get(i);
			child.setProcedure(procedure);
			array[end]=child;
			end++;
		}
		List<QmsActor> newList=new ArrayList();
		for(i=0;i<array.length;i++){
			newList.add(array[i]);
		}
		// A system actor created in getChildActors is inserted right after the last child, at
		// index end, only if it received activities; an existing one keeps its place.
		if(!hasSystemActor && systemActor != null && systemActor.getQmsActivities().size()>0){
			newList.add(end, systemActor);
		}
		procedure.setQmsActors(newList);
	}

	
	private boolean getSystemQmsActor(List<QmsActor> list) {
		for(QmsActor o: list){
			if(o.isSys()){
				systemActor=o;
				return true;
			}
		}
		return false;
	}

	private List<QmsActor> getChildActors(QmsActor qmsActor) {
		List<QmsActor> list=new ArrayList<QmsActor>();
		List<QmsActivity> activities=qmsActor.getQmsActivities();
		List<QmsActivity> hasChildProcedure=new ArrayList<QmsActivity>();
		List<QmsActivity> hasNoChildProcedure=new ArrayList<QmsActivity>();
		for(QmsActivity o : activities){
			if(o.getWfProcedure()!=null){
				hasChildProcedure.add(o);
				changeTransitions(o);
			}else{
				hasNoChildProcedure.add(o);
			}
		}
		// Needs at least one activity with a child procedure; only the first such activity's child
		// procedure supplies the actor list.
		QmsActivity activity=hasChildProcedure.get(0);
		list = activity.getWfProcedure().getQmsActors();
		if(hasNoChildProcedure.size()>0){
			if(!hasSystemActor){
				systemActor=new QmsActor();
				systemActor.setName("系统");
				systemActor.setSys(true);
			}
			// Remembers which activities were moved to the system actor for this parent so a
			// collapse can take them back off.
			LogicInWrapProcedure.getSystemActor().put(qmsActor,hasNoChildProcedure);
			for(QmsActivity o : hasNoChildProcedure){
				systemActor.addQmsActivity(o);
			}
			return list;
		}
		return list;
	}
	
	/**
	 * With flag true, collects the targets of each activity's outgoing transitions; with flag
	 * false, the sources of its incoming ones; duplicates are kept.
	 */
	private List<QmsActivity> obtain(List<QmsActivity> list,boolean flag) {
		List<QmsActivity> newList=new ArrayList<QmsActivity>();
		for(QmsActivity o : list){
			if(flag){
				for(WfTransition t : o.getWfTransitionsBysource()){
					newList.add(t.getTarget());
				}
			}else{
				for(WfTransition t : o.getWfTransitionsBytarget()){
					newList.add(t.getSource());
				}
			}
		}
		
		return newList;
	}
	
	/**
	 * Uses only the first incoming and the first outgoing transition of o; if either set is empty,
	 * next() throws NoSuchElementException.
	 */
	private void changeTransitions(QmsActivity o) {
		WfTransition target = (WfTransition) o.getWfTransitionsBytarget().iterator().next();
		WfTransition source = (WfTransition) o.getWfTransitionsBysource().iterator().next();
		Iterator it;
		WfProcedure childPro=o.getWfProcedure();
		LogicInWrapProcedure.getActivityToChildProcedure().put(o, childPro);
		List<QmsActor> actors=childPro.getQmsActors();
		List<QmsActivity> starts=new ArrayList<QmsActivity>();
		List<QmsActivity> startActivities=new ArrayList<QmsActivity>();
		List<QmsActivity> ends=new ArrayList<QmsActivity>();
		List<QmsActivity> endActivities=new ArrayList<QmsActivity>();
		
		for(QmsActor qa : actors){
			for(QmsActivity a : qa.getQmsActivities()){
				// Type 0 activities go to starts and type 5 to ends; both groups are removed below
				// and their neighbours reconnected.
				if(a.getType()==0){
					starts.add(a);
				}else if(a.getType()==5){
					ends.add(a);
				}
			}
		}
		// Neighbours are gathered before any transition is removed, since the removals below would
		// leave nothing to follow.
		startActivities=obtain(starts,true);
		endActivities=obtain(ends,false);
		for(QmsActivity e : starts){
			it=new ArrayList(e.getWfTransitionsBysource()).iterator();
			while(it.hasNext()){
				WfTransition wt=(WfTransition) it.next();
				e.removeTowfTransitionsBysource(wt);
			}
			QmsActor actor=e.getActor();
			actor.removeQmsActivity(e);
			
		}
		for(QmsActivity e : ends){
			it=new ArrayList(e.getWfTransitionsBytarget()).iterator();
			while(it.hasNext()){
				WfTransition wt=(WfTransition) it.next();
				e.removeTowfTransitionsBytarget(wt);
			}
			QmsActor actor=e.getActor();
			actor.removeQmsActivity(e);
		}
		
		for(int i=0;i<startActivities.size();i++){
			QmsActivity activity=startActivities.get(i);
			it=new ArrayList(activity.getWfTransitionsBytarget()).iterator();
			while(it.hasNext()){
				WfTransition wt=(WfTransition) it.next();
				activity.removeTowfTransitionsBytarget(wt);
			}
			// Each activity after a start now takes o's incoming transition, so the parent flow
			// enters the child flow there; the loop for ends does the same with o's outgoing
			// transition.
			activity.addTowfTransitionsBytarget(target);
		}
		
		for(int i=0;i<endActivities.size();i++){
			QmsActivity activity=endActivities.get(i);
			it=new ArrayList(activity.getWfTransitionsBysource()).iterator();
			while(it.hasNext()){
				WfTransition wt=(WfTransition) it.next();
				activity.removeTowfTransitionsBysource(wt);
			}
			activity.addTowfTransitionsBysource(source);
		}
		
	}

	private void changeName( List<QmsActor> list,QmsActor qmsActor) {
		for(int i=0;i<list.size();i++){
			QmsActor o=list.get(i);
			// Parent "Sales" and child "Clerk" give "Sales : Clerk"; WrapProcedureHandle splits on
			// this " : " separator to find and restore the children.
			o.setName(qmsActor.getName()+" : "+o.getName());
		}
	}
	
	private void  compareTo(List<QmsActor> list, List<QmsActor> another) {
		QmsActor o,actor;
		for(int i=0;i<another.size();i++){
			o=another.get(i);
			List<QmsActor> addList=new ArrayList<QmsActor>();
			for(int j=0;j<list.size();j++){
				actor=list.get(j);
				if(actor.getQmsElement().equals(o.getQmsElement()) && actor.getCandidate().equals(o.getCandidate())){
					List activities=actor.getQmsActivities();
					activities.addAll(o.getQmsActivities());
					actor.setQmsActivities(activities);
				}else{
					addList.add(actor);
				}
			}
			list.addAll(addList);
		}
	}
	
}
