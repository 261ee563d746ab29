/*
 * Builds the chart viewer's right-click menu each time it opens. It adds GEF's standard action
 * groups, then puts the registry's delete action into the edit group after pointing it at this
 * viewer's selection. It ends with an additions separator for contributed items.
 */
package com.briraria.qmsbuilder.module.syn.structrualchart.view;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.actions.ActionFactory;

/**
 * 组织结构图的右键菜单：设计区的删除动作放在编辑组；方框与连线的菜单项由 plugin.xml 对编辑部件的
 * objectContribution 放入 additions 组
 */
public class StructuralChartContextMenuProvider extends ContextMenuProvider {

	/**
	 * Holds the editor's shared actions; only the delete action is looked up from it.
	 */
	private ActionRegistry actionRegistry;

	public StructuralChartContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		this.actionRegistry = registry;
	}

	public void buildContextMenu(IMenuManager menu) {
		GEFActionConstants.addStandardActionGroups(menu);
		IAction delete = actionRegistry.getAction(ActionFactory.DELETE.getId());
		// A null or non-SelectionAction result fails the instanceof test, so the menu then has no
		// delete item.
		if (delete instanceof SelectionAction) {
			// 设计区嵌在内容视图中，不是活动部件，所以按本图的选择更新
			((SelectionAction) delete).setSelectionProvider(getViewer());
			((SelectionAction) delete).update();
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, delete);
		}
		menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
	}
}
