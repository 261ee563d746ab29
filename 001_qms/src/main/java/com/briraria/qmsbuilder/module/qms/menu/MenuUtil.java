/*
 * Creates, looks up and installs the tool and navigation menu actions of the QMS views. getAction
 * first looks in the shared MenuActions registry and otherwise builds a new action for one of six
 * known ids. registerAction and registerAllAction hand actions to MenuActions for a given view
 * site. activationMenu_doc installs the document preview/info toggle as a global handler on the
 * given site and on the two sites stored in static fields through the instance setters.
 */
package com.briraria.qmsbuilder.module.qms.menu;

import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.qmsbuilder.module.qms.document.search.action.OpenSearchAction;
import com.briraria.qmsbuilder.module.qms.document.view.ParagraphContentView;
import com.briraria.qmsbuilder.module.qms.treenode.action.BuildDocAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.BuildLawTableAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.DefineDocumentAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.ImportDocAction;
import com.briraria.qmsbuilder.module.qms.treenode.action.PreviewAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewSite;

/**
 * 主菜单对象
 */
public class MenuUtil {
	/**
	 * The two extra view sites are static, so the instance setters change the values seen by the
	 * static activationMenu_doc.
	 */
	private static IViewSite viewSite1;
	private static IViewSite viewSite2;
	private static MenuUtil instance = null;

	public static MenuUtil getInstance() {
		if (instance == null) {
			instance = new MenuUtil();
		}
		return instance;
	}

	/**
	 * The PreviewAction is stored in MenuActions under the change-action id, then installed on up
	 * to three sites under the id chosen from the paragraph view's preview state.
	 */
	public static void activationMenu_doc(IViewSite viewSite) {
		IAction action = getAction("com.briraria.menu.navigate.DocumentChangeAction");
		MenuActions.getInstance().addAction("com.briraria.menu.navigate.DocumentChangeAction",
				action);
		String id = getThisActionId();
		test(viewSite, id, action);
		test(viewSite1, id, action);
		test(viewSite2, id, action);
	}

	/**
	 * For a null site it does nothing. Otherwise it clears the handler of the opposite id, then
	 * binds the action to id and refreshes the action bars. For example, id DocumentInfoAction
	 * clears DocumentPreviewAction, and the reverse also holds, so only one of the two ids has a
	 * handler at a time.
	 */
	private static void test(IViewSite viewSite, String id, IAction action) {
		if (viewSite == null) {
			return;
		}
		if (id.equals("com.briraria.menu.navigate.DocumentPreviewAction")) {
			viewSite.getActionBars().setGlobalActionHandler(
					"com.briraria.menu.navigate.DocumentInfoAction", null);
		} else {
			viewSite.getActionBars().setGlobalActionHandler(
					"com.briraria.menu.navigate.DocumentPreviewAction", null);
		}

		action.setEnabled(true);
		viewSite.getActionBars().setGlobalActionHandler(id, action);
		viewSite.getActionBars().updateActionBars();
	}

	/**
	 * This relies on the static ParagraphContentView.instance already existing. In preview mode it
	 * returns the info id, and otherwise the preview id.
	 */
	private static String getThisActionId() {
		boolean b = ParagraphContentView.instance.isPreveiw();
		String id1 = "com.briraria.menu.navigate.DocumentPreviewAction";
		String id2 = "com.briraria.menu.navigate.DocumentInfoAction";
		String id = b ? id2 : id1;
		return id;
	}

	/**
	 * The registry is checked first, so an action already stored is reused. Unknown ids that are
	 * not in the registry return null.
	 */
	private static IAction getAction(String actionId) {
		IAction action = MenuActions.getInstance().getAction(actionId);
		if (action == null) {
			if (actionId.equals("com.briraria.menu.tool.DocumentFormatAction")) {
				action = new DefineDocumentAction();
			} else if (actionId.equals("com.briraria.menu.tool.OutputAction")) {
				action = new BuildDocAction();
			} else if (actionId.equals("com.briraria.menu.tool.InputAction")) {
				action = new ImportDocAction();
			} else if (actionId.equals("com.briraria.menu.navigate.SearchDocumentAction")) {
				action = new OpenSearchAction();
			}else if (actionId.equals("com.briraria.menu.tool.CreateQMSLawsAction")) {
				action = new BuildLawTableAction();
			}else if (actionId.equals("com.briraria.menu.navigate.DocumentChangeAction")) {
				action = new PreviewAction();
			}
		}
		return action;
	}

	/**
	 * The enable flag and the action are passed straight to MenuActions, so an unknown id passes a
	 * null action.
	 */
	public static void registerAction(IViewSite viewSite, String actionId,
			boolean enable) {
		IAction action = getAction(actionId);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
				enable);
	}

	/**
	 * Five tool and navigation actions are registered disabled. The document change action is not
	 * among them; it is handled by activationMenu_doc.
	 */
	public static void registerAllAction(IViewSite viewSite) {
		String actionId = "com.briraria.menu.tool.DocumentFormatAction";
		IAction action = getAction(actionId);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
				false);

		actionId = "com.briraria.menu.tool.OutputAction";
		action = getAction(actionId);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
				false);

		actionId = "com.briraria.menu.tool.InputAction";
		action = getAction(actionId);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
				false);

		actionId = "com.briraria.menu.navigate.SearchDocumentAction";
		action = getAction(actionId);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
				false);
		
		actionId = "com.briraria.menu.tool.CreateQMSLawsAction";
		action = getAction(actionId);
		MenuActions.getInstance().registerAction(viewSite, actionId, action,
		false);
	}

	public IViewSite getViewSite1() {
		return viewSite1;
	}

	public void setViewSite1(IViewSite viewSite1) {
		MenuUtil.viewSite1 = viewSite1;
	}

	public IViewSite getViewSite2() {
		return viewSite2;
	}

	public void setViewSite2(IViewSite viewSite2) {
		MenuUtil.viewSite2 = viewSite2;
	}
}
