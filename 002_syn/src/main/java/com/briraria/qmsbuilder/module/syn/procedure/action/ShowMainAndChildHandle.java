/*
 * Expands one actor's lane in place, on the actor's own procedure rather than a copy.
 * ransackActivityOfMainActor looks at each activity on the lane. For an activity with a
 * sub-procedure, it cuts out the sub-procedure's start and end activities and ties their
 * transitions to the parent activity's transitions. Other activities go to the system lane. The
 * collected child actors get the lane's name as a prefix and replace the lane at its position in
 * the actor list. The flags and the start and end lists carry state between these steps, so the
 * order of calls in getSpreadProcedure matters.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 展开子流程和父流程时用来处理Actor，Activity的类
 */
public class ShowMainAndChildHandle {
	private QmsActor mainActor;
	private WfProcedure procedure;
	/**
	 * Actors of every sub-procedure, in visit order and not merged, that take the lane's place.
	 */
	private List<QmsActor> childActors=new ArrayList<QmsActor>();
	private QmsActor systemActor;
	private boolean hasSystemActor=false;
	/**
	 * Set once a sub-procedure's incoming transition is the lane's start transition. After that,
	 * the lane's start activities are kept off the system lane.
	 */
	private boolean flag1=false;
	/**
	 * Same as flag1 for end activities and the parent's outgoing transition.
	 */
	private boolean flag2=false;
	/**
	 * Filled before any sub-procedure is handled, because reserveChildStart and reserveChildEnd
	 * read these lists.
	 */
	private List<QmsActivity> startInMainActor=new ArrayList<QmsActivity>();
	private List<QmsActivity> endInMainActor=new ArrayList<QmsActivity>();
	
	public ShowMainAndChildHandle(QmsActor actor){
		mainActor=actor;
		procedure=actor.getProcedure();
	}
	
	public WfProcedure getSpreadProcedure(){
		List<QmsActor> actors=procedure.getQmsActors();
		// The systemActor passed in is the field, still null here; the method stores what it finds
		// into the field itself.
		hasSystemActor=setSystemQmsActor(actors, systemActor);
		ransackActivityOfMainActor(mainActor);
        //改变所有的childActor名字
		changeName(childActors,mainActor);
		int start=actors.indexOf(mainActor);
		int childCount=childActors.size();
		// Example: [A, M, B] with two child actors gives length 4. A goes to 0, B goes from 2 to
		// 3, and C1 and C2 fill 1 and 2. With no child actors, M is simply dropped.
		QmsActor [] array=new QmsActor[actors.size()+childActors.size()-1];
        //向数组中填父流程其他actor
		for(int i=0; i<actors.size(); i++){
			if(i<start){
				array[i]=actors.get(i);
			}else if(i>start){
				array[i+childCount-1]=actors.get(i);
			}
		}
		int end=start;
		//向数组中填子流程里面的actor
		for(int i=0; i<childActors.size(); i++){
			QmsActor childActor=childActors.get(i);
			// Child actors are moved under this procedure before they join its list.
			childActor.setProcedure(procedure);
			array[end]=childActor;
			end++;
		}
		//将数组变为list用于传回
		List<QmsActor> newList=new ArrayList<QmsActor>();
		for(int i=0; i<array.length; i++){
			newList.add(array[i]);
		}
        //设置父流程的actors
		procedure.setQmsActors(newList);
        //设置为展开
		procedure.setSpread(true);
		return procedure;
	}
	
	
	private boolean setSystemQmsActor(List<QmsActor> list, QmsActor systemActor) {
		for(QmsActor actor:list){
			if(actor.isSys()){
				this.systemActor=actor;
				return true;
			}
		}
		return false;
	}
	/**
	 * 改变所有子actor的名称为父actor+" : "+子actor
	 * @param list
	 * @param mainActor
	 */
	private void changeName(List<QmsActor> list, QmsActor mainActor) {
		for(int i=0; i<list.size(); i++){
			QmsActor childActor=list.get(i);
			// Example: lane "M" and child "C" become "M : C".
			childActor.setName(mainActor.getName()+" : "+childActor.getName());
			childActor.setSpread(true);
		}	
	}

	/**
	 * 找出父actor下的活动的类型，并将带有子流程活动和没有子流程活动分开
	 * @param mainActor
	 */
	private void ransackActivityOfMainActor(QmsActor mainActor) {
		//将父actor的活动盘查，有子流程的和没有子流程的放在不同的容器中
		List<QmsActivity> activityWithChild=new ArrayList<QmsActivity>();
		List<QmsActivity> activityNoChild=new ArrayList<QmsActivity>();
		for(QmsActivity activity:mainActor.getQmsActivities()){
			if(activity.getWfProcedure()!=null){
				activityWithChild.add(activity);
			}else{
				activityNoChild.add(activity);
			}
			// Start and end types are recorded here whether or not the activity has a
			// sub-procedure.
			if(activity.getType()==0){
				startInMainActor.add(activity);
			}else if(activity.getType()==5){
				endInMainActor.add(activity);
			}
		}
        //处理容器中的有子流程活动
		for(int i=0; i<activityWithChild.size(); i++){
			QmsActivity activity=activityWithChild.get(i);
			handleChildActors(activity);
		}
		if(activityNoChild.size()>0){
			if(!hasSystemActor){
				// A new system lane is added to the procedure only if it receives at least one
				// activity.
				systemActor=new QmsActor();
				systemActor.setName("系统");
				systemActor.setSys(true);
			}
			for(QmsActivity activity:activityNoChild){
                //除去开始结束按钮
				if((activity.getType()==0&&flag1)||(activity.getType()==5&&flag2)){
					continue;
				}
				systemActor.addQmsActivity(activity);
			}
			if(!hasSystemActor&&systemActor.getQmsActivities().size()>0){
				systemActor.setProcedure(procedure);
				// The new system lane is appended at the end of the actor list.
				procedure.getQmsActors().add(systemActor);
			}
		}
	}

	/**
	 * 处理子流程，并将相应的转接重新连接
	 * @param activity
	 */
	private void handleChildActors(QmsActivity activity) {
		List<QmsActor> list=activity.getWfProcedure().getQmsActors();
        //入转接
		WfTransition target = (WfTransition) activity.getWfTransitionsBytarget().iterator().next();
        //出转接
		WfTransition source = (WfTransition) activity.getWfTransitionsBysource().iterator().next();
		List<QmsActivity> removeStart=new ArrayList<QmsActivity>();
		List<QmsActivity> removEnd=new ArrayList<QmsActivity>();
		for(QmsActor actor:list){
			for(QmsActivity qmsActivity:actor.getQmsActivities()){
                //这是子流程进入的开始节点
				if(qmsActivity.getType()==0&&!reserveChildStart(target)){
					removeStart.add(qmsActivity);
				}else if(qmsActivity.getType()==5&&!reserveChildEnd(source)){
					removEnd.add(qmsActivity);
				}	
			}
		}
		HashMap<QmsActivity,QmsActivity> startMap=null;
		HashMap<QmsActivity,QmsActivity> endMap=null;
        //将开始结束按钮删除，并将其指向的转接的源指向父转接的源处，是为头转接
		if(removeStart.size()>0){
			// The map is built before the loop detaches any transition, so each lookup sees the
			// original links.
			startMap=getMap(list,removeStart,true);
			for(int i=0; i<removeStart.size(); i++){
				QmsActivity start=removeStart.get(i);
				QmsActivity acceptor=startMap.get(start);
				// The node after the child start takes over the parent's incoming transition. The
				// start's own transition is then removed from both ends, and the start leaves its
				// actor.
				acceptor.addTowfTransitionsBytarget(target);
				QmsActor actor=whichQmsActor(list,start);
				WfTransition sswt=(WfTransition) start.getWfTransitionsBysource().iterator().next();
				acceptor.removeTowfTransitionsBytarget(sswt);
				start.removeTowfTransitionsBysource(sswt);
				actor.removeQmsActivity(start);
			}
		}
        //将结束结束按钮删除，将子转接的目标和父转接的目标指向一个节点，与头转接起相反作用
		if(removEnd.size()>0){
			endMap=getMap(list,removEnd,false);
			for(int i=0; i<removEnd.size(); i++){
				QmsActivity end=removEnd.get(i);
				QmsActivity acceptor=endMap.get(end);
				// Mirrors the start case: the node before the child end takes the parent's
				// outgoing transition, and the end is removed.
				acceptor.addTowfTransitionsBysource(source);
				QmsActor actor=whichQmsActor(list,end);
				WfTransition ttwt=(WfTransition) end.getWfTransitionsBytarget().iterator().next();
				acceptor.removeTowfTransitionsBysource(ttwt);
				end.removeTowfTransitionsBytarget(ttwt);
				actor.removeQmsActivity(end);
			}
		}
		// Every actor of the sub-procedure is appended, including any left with no activities.
		childActors.addAll(list);
	}

	/**
	 * 返回activity所属的QmsActor
	 * @param list original actors
	 * @param activity the QmsActivity whose QmsActor is looked up
	 * @return
	 */
	private QmsActor whichQmsActor(List<QmsActor> list, QmsActivity activity) {
		for(QmsActor actor:list){
			if(actor.getQmsActivities().contains(activity)){
				return actor;
			}
		}
		return null;
	}
    
    /**
     * 获取活动与其父活动相对应的map
     * @param list
     * @param removeList
     * @param isStart 是否为start
     * @return
     */
	private HashMap<QmsActivity, QmsActivity> getMap(List<QmsActor> list,
			List<QmsActivity> removeList,boolean isStart) {
                // For a start, the map value is the target of its first outgoing transition. For
                // an end, it is the source of its first incoming transition.
                HashMap<QmsActivity, QmsActivity> map=new HashMap<QmsActivity, QmsActivity>();
		if(removeList.size()>0){
			for(int i=0; i<removeList.size(); i++){
				QmsActivity activity=removeList.get(i);
                if(isStart==true){
                	WfTransition transition=(WfTransition) activity.getWfTransitionsBysource().iterator().next();
                	map.put(activity, transition.getTarget());
                }else{
                	WfTransition transition=(WfTransition) activity.getWfTransitionsBytarget().iterator().next();
                	map.put(activity, transition.getSource());
                }
			}
		}
		return map;
	}

	/**
	 * Compares ids with the first start activity on the lane only. A match sets flag1, which then
	 * stays true.
	 */
	private boolean reserveChildStart(WfTransition target) {
		WfTransition sourceOfStart;
		if(startInMainActor.size()>0){
			QmsActivity start=startInMainActor.get(0);
			sourceOfStart=(WfTransition) start.getWfTransitionsBysource().iterator().next();	
			if(target.getId().equals(sourceOfStart.getId())){
				flag1=true;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Unlike the start check, this tries every end activity on the lane before giving up.
	 */
	private boolean reserveChildEnd(WfTransition source) {
		WfTransition targetOfEnd;
		if(endInMainActor.size()>0){
			for(int i=0; i<endInMainActor.size(); i++){
				QmsActivity end=endInMainActor.get(i);
				targetOfEnd=(WfTransition) end.getWfTransitionsBytarget().iterator().next();	
				if(source.getId().equals(targetOfEnd.getId())){
					flag2=true;
					return true;
				}
			}
			
		}
		return false;
	}

	private List<QmsActor> getChildActors(QmsActor qmsActor) {
		List<QmsActor> list=new ArrayList<QmsActor>();
		
		List<QmsActivity> activities=qmsActor.getQmsActivities();
		List<QmsActivity> hasChildProcedure=new ArrayList<QmsActivity>();
		List<QmsActivity> hasNoChildProcedure=new ArrayList<QmsActivity>();
		
		for(QmsActivity activity:activities){
			if(activity.getWfProcedure()!=null){
				hasChildProcedure.add(activity);
				changeTransitions(activity);
			}else{
				hasNoChildProcedure.add(activity);
			}
		}
		QmsActivity activity=hasChildProcedure.get(0);
		list=activity.getWfProcedure().getQmsActors();
		
		if(hasNoChildProcedure.size()>0){
			if(!hasSystemActor){
				systemActor=new QmsActor();
				systemActor.setName("系统");
				systemActor.setSys(true);
			}
			LogicInWrapProcedure.getSystemActor().put(qmsActor,hasNoChildProcedure);
			for(QmsActivity activity1:hasNoChildProcedure){
				systemActor.addQmsActivity(activity1);
			}
			return list;
		}
		return list;
	}

	private void changeTransitions(QmsActivity activity) {
		WfTransition target = (WfTransition) activity.getWfTransitionsBytarget().iterator().next();
        	WfTransition source = (WfTransition) activity.getWfTransitionsBysource().iterator().next();
		WfProcedure childPro=activity.getWfProcedure();
		LogicInWrapProcedure.getActivityToChildProcedure().put(activity,childPro);
		
		List<QmsActor> actors=childPro.getQmsActors();
		List<QmsActivity> starts=new ArrayList<QmsActivity>();
		List<QmsActivity> startActivities=new ArrayList<QmsActivity>();
		List<QmsActivity> ends=new ArrayList<QmsActivity>();
		List<QmsActivity> endActivities=new ArrayList<QmsActivity>();
		for(QmsActor actor:actors){
			for(QmsActivity activity1:actor.getQmsActivities()){
				if(activity1.getType()==0){
					starts.add(activity1);
				}else if(activity1.getType()==5){
					ends.add(activity1);
				}
			}
		}
		
		startActivities=obtain1(starts,true);
		endActivities=obtain1(ends,false);
		
		for(QmsActivity activity2:starts){
			for(Iterator<WfTransition> it=new ArrayList<WfTransition>(activity2.getWfTransitionsBysource()).iterator();it.hasNext();){
				WfTransition wt=(WfTransition) it.next();
				activity2.removeTowfTransitionsBysource(wt);
			}
			QmsActor actor=activity2.getActor();
			actor.removeQmsActivity(activity2);
		}
		
		for(QmsActivity activity2:ends){
			for(Iterator<WfTransition> it=new ArrayList<WfTransition>(activity2.getWfTransitionsBytarget()).iterator();it.hasNext();){
				WfTransition wt=(WfTransition) it.next();
				activity2.removeTowfTransitionsBytarget(wt);
			}
			QmsActor actor=activity2.getActor();
			actor.removeQmsActivity(activity2);
		}
		
		for(int i=0; i<startActivities.size(); i++){
			QmsActivity activity2=startActivities.get(i);
			for(Iterator<WfTransition> it=new ArrayList<WfTransition>(activity2.getWfTransitionsBytarget()).iterator();it.hasNext();){
				WfTransition wt=(WfTransition) it.next();
				activity2.removeTowfTransitionsBytarget(wt);
			}
			activity2.addTowfTransitionsBytarget(target);
		}
		
		for(int i=0; i<endActivities.size(); i++){
			QmsActivity activity2=endActivities.get(i);
			for(Iterator<WfTransition> it=new ArrayList<WfTransition>(activity2.getWfTransitionsBysource()).iterator();it.hasNext();){
				WfTransition wt=(WfTransition) it.next();
				activity2.removeTowfTransitionsBysource(wt);
			}
			activity2.addTowfTransitionsBysource(source);
		}
	}

	private List<QmsActivity> obtain1(List<QmsActivity> list,boolean flag) {
		
		List<QmsActivity> newList=new ArrayList<QmsActivity>();
		for(QmsActivity activity:list){
			if(flag){
				for(Iterator<WfTransition> it=activity.getWfTransitionsBysource().iterator();it.hasNext();){
					WfTransition element=it.next();
					newList.add(element.getTarget());
				}
			}else{
				for(Iterator<WfTransition> it=activity.getWfTransitionsBytarget().iterator();it.hasNext();){
					WfTransition element=it.next();
					newList.add(element.getSource());
				}
			}
		}
		
		return newList;
	}

}
