/*
 * Builds the right-click menu for a GEF diagram viewer.
 */
package com.briraria.app.xflow.workflow.designer.actions;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchActionConstants;

/**
 * 图的右键菜单。菜单项由 plugin.xml 中对编辑部件的 objectContribution 放入 additions 组。
 */
public class BrirariaContextMenuProvider extends ContextMenuProvider {

    public BrirariaContextMenuProvider(EditPartViewer viewer) {
        super(viewer);
    }

    public void buildContextMenu(IMenuManager menu) {
        // The standard GEF groups are added first, so the additions separator added next sits
        // after all of them. Contributed items therefore always appear after the standard groups.
        GEFActionConstants.addStandardActionGroups(menu);
        menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
    }
}
