/*
 * Expands one actor's lane into the actors of the sub-procedures its activities call. It works on
 * a deep copy of the actor's procedure, made by serialization, so the caller's procedure object is
 * not changed. The constructor takes the lane out of the copied actor list and records its
 * position, and getSpreadProcedure fills that position. Activities without a sub-procedure go to
 * the system lane. Sub-procedure actors that share an element or candidate are merged, renamed
 * with a path prefix and inserted. Each sub-procedure's start and end activities are then cut out,
 * and their transitions are joined to the parent activity's incoming and outgoing transitions. The
 * steps share mainActor, index and systemActor.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.manager.QMSElementManager;
import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.QmsElement;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.SerializationUtils;

/**
 * 打开Actor轨道时用来处理Actor和Activtiy的工具类
 */
public class ShowHandle {
	/**
	 * The lane being expanded, taken from the copied list, so its activities belong to the copy.
	 */
	private QmsActor mainActor;
	/**
	 * Where the lane sat in the actor list; the system lane and the child actors are inserted here
	 * so they appear where the lane was.
	 */
	private int index;
	//系统轨
	private QmsActor systemActor;
	private WfProcedure procedure;
	/**
	 * Looked up by bean name and used only by buildActorName to reload elements and walk up their
	 * parents.
	 */
	private QMSElementManager qmsManager=(QMSElementManager) ObjectFactory.getObject("qmsElementManager");

	/**
	 * 获取ShowHandle的实例
	 * @param actor
	 */
	public ShowHandle(QmsActor actor){
		//克隆父流程
		procedure=(WfProcedure)SerializationUtils.clone(actor.getProcedure());
		procedure.setSpread(true);
		//记录当前actor的index序号
		this.index=procedure.getQmsActors().indexOf(actor);
		mainActor=procedure.getQmsActors().get(index);
		//将当前actor移除
		procedure.getQmsActors().remove(index);
	}

	/**
	 * 处理父流程
	 * @return
	 */
	public WfProcedure getSpreadProcedure(){
		// Runs first so that an existing system lane is reused, and a second one is not created.
		getSystemQmsActor();
        //将mainactor中的活动分为跟有子流程和不跟有子流程的俩堆（在克隆过之后）
		List<QmsActivity> activityWithChild=new ArrayList<QmsActivity>();
		List<QmsActivity> activityNoChild=new ArrayList<QmsActivity>();
        //将这俩堆放入容器
		for(QmsActivity activity:mainActor.getQmsActivities()){
			if(activity.getWfProcedure()!=null){
				activityWithChild.add(activity);
			}else{
				activityNoChild.add(activity);
			}
		}
        //使无子流程活动扁平化在系统轨道
		handleActivitiesNoChild(activityNoChild);
        //对有子流程活动进行排序,便于后面一步一步搞开
        activityWithChild=ProcedureUtil.sortActivity(activityWithChild);
        //将同名的actor合并，结合后面父流程显示新的actor
        combineSameActor(activityWithChild);
        //处理有子流程的活动
        handleActivitiesWithChild(activityWithChild);
		
		return procedure;
	}

    /**
     * 将活动没有子流程的全部放到系统轨
     * @param list
     */
	private void handleActivitiesNoChild(List<QmsActivity> list) {
		//将所有无child的activity放在systemActor上
		if(list.size()>0){
			//如果系统轨不存在,则新建
			if(systemActor==null){
				// Example: actors [A, M, B] with M at 1 become [A, B] in the constructor, then [A,
				// 系统, B] here.
				systemActor=new QmsActor();
				systemActor.setName("系统");
				systemActor.setSys(true);
				systemActor.setQmsActivities(new ArrayList<QmsActivity>());
				systemActor.setProcedure(procedure);
				procedure.getQmsActors().add(index, systemActor);
			}
			for(int i=0; i<list.size(); i++){
				QmsActivity activity=list.get(i);
				activity.setActor(systemActor);
				systemActor.getQmsActivities().add(activity);
			}	
		}
	}


	/**
	 * 处理有子流程的活动
	 * @param activityWithChild
	 */
	private void handleActivitiesWithChild(List<QmsActivity> activityWithChild) {
		for(int i=0; i<activityWithChild.size(); i++){
			QmsActivity activity=activityWithChild.get(i);
			handleChildProcedure(activity);
		}
	}

	/**
	 * 将所有活动中同名actor合并
	 * @param activityWithChild
	 */
	private void combineSameActor(List<QmsActivity> activityWithChild) {
		// With no sub-procedure activities, no child actors are inserted.
		if(activityWithChild.isEmpty()){
			return;
		}
		//以第一个活动子流程的actor列表作为有child的活动所拥有actor的综合
		List<QmsActor> actors=activityWithChild.get(0).getWfProcedure().getQmsActors();
		//循环将所拥有actor放入该列表
		for(int i=1; i<activityWithChild.size(); i++){
			List<QmsActor> tem=activityWithChild.get(i).getWfProcedure().getQmsActors();
			for(QmsActor actor:tem){
				addActorToList(actors,actor);
			}
		}
		//循环加入父流程
		for(int i=actors.size()-1; i>=0; i--){
			QmsActor actor=actors.get(i);
			String qmsName=buildActorName(actor);
			actor.setName(qmsName);
			actor.setSpread(true);
			actor.setProcedure(procedure);
			procedure.getQmsActors().add(index,actor);
		}
	}


	private String buildActorName(QmsActor actor) {
		// Example: lane "M", actor "X" whose element's parent is P and P's parent is M's element
		// gives "M : P : X". The nearest parent comes first in the middle part.
		String left=mainActor.getName()+" : ";
		String middle="";
		String right=actor.getName();
		QmsElement e=actor.getQmsElement();
		
		if(e!=null){
			// If the lane has no element, end is null and the walk goes up to the root element.
			Object end=mainActor.getQmsElement()==null?null:qmsManager.get(QmsElement.class, mainActor.getQmsElement().getId());
			e=qmsManager.getParentQmsElement(e);
			while(e!=null&&!e.equals(end)){
				middle+=e.getName()+" : ";
				e=qmsManager.getParentQmsElement(e);
			}
		}
		
		return left+middle+right;
	}


	/**
	 * An actor matches when its element ids or its candidate ids are equal. Every matching actor
	 * gets the target's activities, and the target is appended only when nothing matches.
	 */
	private void addActorToList(List<QmsActor> sourceList, QmsActor targetActor) {
		boolean bool=true;
		for(int i=0; i<sourceList.size(); i++){
			QmsActor sourceActor=sourceList.get(i);
			if((sourceActor.getQmsElement()!=null&&targetActor.getQmsElement()!=null&&
					sourceActor.getQmsElement().getId().equals(targetActor.getQmsElement().getId()))
					||(sourceActor.getCandidate()!=null&&targetActor.getCandidate()!=null&&
					sourceActor.getCandidate().getId().equals(targetActor.getCandidate().getId()))){
				for(QmsActivity activity:targetActor.getQmsActivities()){
					if(activity!=null){
						activity.setActor(sourceActor);
						sourceActor.addQmsActivity(activity);
					}
				}
				bool=false;
			}
		}
		if(bool){
			sourceList.add(targetActor);
		}
	}

    /**
     * 处理父流程的活动
     * @param mainActivity
     */
	private void handleChildProcedure(QmsActivity mainActivity) {
		//获取有子流程的活动的子流程包含的所有actor
		List<QmsActor> list=mainActivity.getWfProcedure().getQmsActors();
		//获取活动的入转接
		WfTransition[] target=getTargetTransitions(mainActivity);
		//获取活动的出转接的第一个
		WfTransition source=getSourceTransition(mainActivity);
		//对所有actor进行循环,处理activitie为0与5型的情况,分别加以容器
		List<QmsActivity> removeStart=new ArrayList<QmsActivity>();
		List<QmsActivity> removEnd=new ArrayList<QmsActivity>();
		for(QmsActor actor:list){
			for(QmsActivity activity:actor.getQmsActivities()){
				if(activity!=null&&activity.getType()==0){
					removeStart.add(activity);
				}else if(activity!=null&&activity.getType()==5){
					removEnd.add(activity);
				}	
			}
		}
		//对0型的内容进行编辑,将输入link指向节点的源节点
		if(removeStart.size()>0){
			// Only the first start is handled. Example: incoming P→X and start S→T via sswt. After
			// this, sswt is detached, S is removed, and P→T.
			QmsActivity start=removeStart.get(0);
			QmsActor actor=whichQmsActor(list,start);
			WfTransition sswt=getSourceTransition(start);
			QmsActivity aceptor=getTargetActivity(sswt);
			aceptor.removeTowfTransitionsBytarget(sswt);
			start.removeTowfTransitionsBysource(sswt);
			actor.removeQmsActivity(start);
			aceptor.addTowfTransitionsBytarget(target[0]);
			target[0].setTarget(aceptor);
		}
		//对5型的内容进行编辑,将输出link指向节点的目标节点
		if(removEnd.size()>0){
			QmsActivity end=removEnd.get(0);
			QmsActor actor=whichQmsActor(list,end);
			// All of the end's incoming transitions are moved to the node after the parent
			// activity. The parent's own outgoing transition is then dropped from that node's
			// incoming list.
			WfTransition[] wfTrans=getTargetTransitions(end);
			for(int j=0; j<wfTrans.length; j++){
				end.removeTowfTransitionsBytarget(wfTrans[j]);
				wfTrans[j].setTarget(source.getTarget());
				source.getTarget().addTowfTransitionsBytarget(wfTrans[j]);
			}
			source.getTarget().removeTowfTransitionsBytarget(source);
			actor.removeQmsActivity(end);	
		}
	}


	/**
	 * 获取系统轨
	 */
	private void getSystemQmsActor() {
		// The first actor flagged as system wins; if there is none, systemActor stays null.
		for(QmsActor ac:procedure.getQmsActors()){
			if(ac.isSys()){
				systemActor=ac;
				return;
			}
		}
	}
	
	/**
	 *
     * 获取activity的父actor
	 * @param list
	 * @param activity
	 * @return
	 */
	private QmsActor whichQmsActor(List<QmsActor> list, QmsActivity activity) {
		// Returns null when no actor holds the activity, and the callers then fail on
		// removeQmsActivity.
		for(QmsActor actor:list){
			if(actor.getQmsActivities().contains(activity)){
				return actor;
			}
		}
		return null;
	}

	/**
	 * 获取mainActivity的目标转接们
	 * @param mainActivity
	 * @return
	 */
	private WfTransition[] getTargetTransitions(QmsActivity mainActivity) {
		// Copies the incoming collection into an array of its size; hasNext leaves any unfilled
		// slots null.
		Iterator<WfTransition> it=mainActivity.getWfTransitionsBytarget().iterator();
		int size=mainActivity.getWfTransitionsBytarget().size();
		WfTransition[] wfTrans=new WfTransition[size];
		for(int i=0; i<size; i++){
			if (it.hasNext()) {
				wfTrans[i]=it.next();
			}
		}
		return wfTrans;
	}

	/**
	 * 获取mainActivity的源转接的第一个
	 * @param mainActivity
	 * @return
	 */
	private WfTransition getSourceTransition(QmsActivity mainActivity) {
		// Returns only the first outgoing transition in iteration order.
		Iterator<WfTransition> it=mainActivity.getWfTransitionsBysource().iterator();
		return it.next();
	}
	
	/**
	 * 获取转接的源Activity
	 * @param wt
	 * @return
	 */
	private QmsActivity getSourceActivity(WfTransition wt) {
		return wt.getSource();	
	}
	
	/**
	 * 获取转接的目标Activity
	 * @param wt
	 * @return
	 */
	private QmsActivity getTargetActivity(WfTransition wt){
		return wt.getTarget();
	}

}
