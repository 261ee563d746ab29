/*
 * Collapses an expansion made by SpreadProcedureHandle, using its LogicInWrapProcedure tables to
 * bring back the parent actor, its activities' child procedures and the system actor's earlier
 * activities.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;

import java.util.ArrayList;
import java.util.List;

public class WrapProcedureHandle {
	public static WrapProcedureHandle instance=new WrapProcedureHandle();
	
	public void handleWrap(QmsActor qmsActor) {
		WfProcedure procedure = qmsActor.getProcedure();
		List<QmsActor> actors=procedure.getQmsActors();
		List<QmsActor> childs =getChildBrothers(actors, qmsActor);
		// getChildBrothers also strips the prefix from each child's name, so it works only once
		// per collapse; the list it returns is the key under which handleSpread stored the parent.
		QmsActor wrapedActor=(QmsActor) LogicInWrapProcedure.getListToOneActor().get(childs);
		
		//如果某一个活动所在的角色进行了折叠操作，那么这个活动肯定与子流程相关，需要重新设置活动的子流程
		for(QmsActivity o : wrapedActor.getQmsActivities()){
			WfProcedure wp=(WfProcedure) LogicInWrapProcedure.getActivityToChildProcedure().get(o);
			if(wp != null){
				o.setWfProcedure(wp);
			}
		}
		
		QmsActor systemActor=getSystemQmsActor(actors);
		if(systemActor != null ){
			List<QmsActivity> addActivities=(List<QmsActivity>) LogicInWrapProcedure.getSystemActor().get(wrapedActor);
			if(addActivities != null){
				for(QmsActivity qa : addActivities){
					systemActor.removeQmsActivity(qa);
				}
			}
			if(systemActor.getQmsActivities().size()==0){
				actors.remove(systemActor);
			}
		}
		
		//移除多个工作角色
		int start=actors.indexOf(childs.get(0));
		actors.removeAll(childs);
		actors.add(start,wrapedActor);
		procedure.setQmsActors(actors);
	}
	
	private QmsActor getSystemQmsActor(List<QmsActor> list) {
		for(QmsActor o: list){
			if(o.isSys()){
				return o;
			}
		}
		return null;
	}

	private List<QmsActor> getChildBrothers(List<QmsActor> actors,QmsActor qmsActor) {
		// The prefix runs up to the first " : " in the selected actor's name, so "Sales : Clerk"
		// gives "Sales : ", and it must appear at the start of a name to match.
		String str = qmsActor.getName().split(" : ")[0]+" : ";
		List<QmsActor> list=new ArrayList<QmsActor>();
		for(QmsActor o : actors){
			if(o.getName().indexOf(str)==0){
				list.add(o);
				o.setName(o.getName().substring(str.length()));
			}
		}
		return list;
	}


}
