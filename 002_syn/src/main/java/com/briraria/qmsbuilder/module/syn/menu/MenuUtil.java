/*
 * Hands out one shared save action per diagram kind and registers it with the menu actions for a
 * view site; both actions are built once at class load, so all callers share them.
 */
package com.briraria.qmsbuilder.module.syn.menu;

import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveOrgDiagramAction;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveProcedureAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewSite;

public class MenuUtil {
	public static final int TYPE_ORG_DIAGRAM = 0;
	public static final int TYPE_PRO_DIAGRAM = 1;
	private static IAction saveProcedureAction = new SaveProcedureAction();
	private static IAction saveOrgDiagramAction = new SaveOrgDiagramAction();

	/**
	 * The actionId plays no part in the choice: TYPE_PRO_DIAGRAM gives the procedure action, and
	 * any other value, e.g. 5, gives the org diagram action.
	 */
	public static IAction getAction(String actionId, int type) {
		if (type == TYPE_PRO_DIAGRAM) {
			return saveProcedureAction;
		} else {
			return saveOrgDiagramAction;
		}

	}

	public static void registerAction(IViewSite viewSite, String actionId,
			boolean isEnabled, int type) {
		IAction action = getAction(actionId, type);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
				isEnabled);
	}
}
