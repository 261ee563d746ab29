/*
 * Builds the main menu and toolbar from one table of retargetable actions. makeActions creates
 * each action and lets it follow the active part, fillMenuBar sorts them into the file, tool and
 * navigate menus by the table's third column, and fillCoolBar puts all of them on one toolbar. The
 * workbench calls makeActions before the fill methods, which read the arrays it fills.
 */
package com.briraria.qms.common.app;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * 主菜单和工具栏：视图以 com.briraria.menu.* 为标识设置全局动作处理器，这里为每个标识放一个可重定向动作。
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    /** 标识、名称、所在菜单 */
    private static final String[][] RETARGETS = {
            { "com.briraria.menu.file.SaveAsAction", "保存", "file" },
            { "com.briraria.menu.tool.DocumentFormatAction", "文档定义", "tool" },
            { "com.briraria.menu.tool.OutputAction", "生成文档", "tool" },
            { "com.briraria.menu.tool.InputAction", "导入文档", "tool" },
            { "com.briraria.menu.tool.CreateQMSLawsAction", "生成法律法规表", "tool" },
            { "com.briraria.menu.navigate.SearchDocumentAction", "查找文档", "navigate" },
            { "com.briraria.menu.navigate.DocumentPreviewAction", "预览", "navigate" },
            { "com.briraria.menu.navigate.DocumentInfoAction", "文档信息", "navigate" } };

    /**
     * Parallel to RETARGETS: index i holds the action for row i.
     */
    private RetargetAction[] retargets = new RetargetAction[RETARGETS.length];

    private IWorkbenchAction exitAction;

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    protected void makeActions(IWorkbenchWindow window) {
        for (int i = 0; i < RETARGETS.length; i++) {
            retargets[i] = new RetargetAction(RETARGETS[i][0], RETARGETS[i][1]);
            retargets[i].setActionDefinitionId(null);
            // Listening to part changes lets each action pick up the handler the active view set
            // for its id, and stay disabled when there is none.
            window.getPartService().addPartListener(retargets[i]);
            // Registering lets the advisor dispose the action with the window.
            register(retargets[i]);
        }
        exitAction = ActionFactory.QUIT.create(window);
        register(exitAction);
    }

    protected void fillMenuBar(IMenuManager menuBar) {
        MenuManager file = new MenuManager("文件(&F)", "file");
        MenuManager tool = new MenuManager("工具(&T)", "tool");
        MenuManager navigate = new MenuManager("导航(&N)", "navigate");
        MenuManager[] menus = { file, tool, navigate };
        // A row whose menu id matches none of the three menus gets no menu item but still appears
        // on the toolbar.
        for (int i = 0; i < RETARGETS.length; i++) {
            for (MenuManager menu : menus) {
                if (menu.getId().equals(RETARGETS[i][2])) {
                    menu.add(retargets[i]);
                }
            }
        }
        for (MenuManager menu : menus) {
            // The additions marker lets other plug-ins contribute after the table's items.
            menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
            menuBar.add(menu);
        }
        // Exit follows the additions marker in the file menu.
        file.add(exitAction);
        // Marks where other plug-ins may add whole menus, after the three built here.
        menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
    }

    protected void fillCoolBar(ICoolBarManager coolBar) {
        // Every retarget, including save, goes on this one flat toolbar in table order.
        IToolBarManager toolbar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        for (RetargetAction action : retargets) {
            toolbar.add(action);
        }
        coolBar.add(new ToolBarContributionItem(toolbar, "main"));
    }
}
