/*
 * Holds four static maps that are shared across the whole process. The getters return the live map
 * instances, so every caller reads and modifies the same maps, and nothing here fills or clears
 * them. They map an actor list or an actor to a single actor, an activity to its child procedure,
 * and an actor to its activities.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogicInWrapProcedure {
	/**
	 * The key is a List, which hashes by its contents, so changing a list after using it as a key
	 * makes its entry unreachable.
	 */
	private static Map<List<QmsActor>, QmsActor> listToOneActor = new HashMap<List<QmsActor>, QmsActor>();
	private static Map<QmsActor, QmsActor> manyToOneActor = new HashMap<QmsActor, QmsActor>();
	private static Map<QmsActivity, WfProcedure> activityToChildProcedure = new HashMap<QmsActivity, WfProcedure>();
	private static Map<QmsActor, List<QmsActivity>> systemActor = new HashMap<QmsActor, List<QmsActivity>>();

	public static Map<QmsActor, QmsActor> getManyToOneActor() {
		return manyToOneActor;
	}

	public static Map<List<QmsActor>, QmsActor> getListToOneActor() {
		return listToOneActor;
	}

	public static Map<QmsActivity, WfProcedure> getActivityToChildProcedure() {
		return activityToChildProcedure;
	}

	public static Map<QmsActor, List<QmsActivity>> getSystemActor() {
		return systemActor;
	}
}
