/*
 * A process-wide singleton that maps each id to the last action registered under it.
 * registerAction also remembers every view site that registered the id. It then points all of
 * those sites' global handlers at the newest action, so the views share one action per id. The
 * enable methods act only on the map. addAction stores an action without touching any view.
 */
package com.briraria.app.xflow.qms.base.menu;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IViewSite;

/**
 * 主菜单动作登记表：模块按 com.briraria.menu.* 标识登记自己的动作，并把它设为视图的全局动作处理器，主菜单上同标识的可重定向动作即转给它
 */
public class MenuActions {

    private static final MenuActions instance = new MenuActions();

    /**
     * A later registration under the same id replaces the earlier action for every caller of
     * getAction.
     */
    private Map<String, IAction> actions = new HashMap<String, IAction>();

    /** 登记过各标识的视图：一个标识在各视图中是同一个动作 */
    private Map<String, Set<IViewSite>> sites = new HashMap<String, Set<IViewSite>>();

    private MenuActions() {
    }

    public static MenuActions getInstance() {
        return instance;
    }

    public void addAction(String id, IAction action) {
        actions.put(id, action);
    }

    public IAction getAction(String id) {
        return actions.get(id);
    }

    /**
     * 登记动作，设其可用性，并设为视图的全局动作处理器
     */
    public void registerAction(IViewSite viewSite, String id, IAction action, boolean enabled) {
        addAction(id, action);
        action.setEnabled(enabled);
        // The LinkedHashSet keeps each site once and in registration order; registering the same
        // site again adds nothing.
        sites.computeIfAbsent(id, k -> new LinkedHashSet<IViewSite>()).add(viewSite);
        // Sites that registered earlier are updated too, so none of them keeps sending the menu
        // command to a replaced action.
        for (IViewSite site : sites.get(id)) {
            site.getActionBars().setGlobalActionHandler(id, action);
            site.getActionBars().updateActionBars();
        }
    }

    /**
     * @return 标识下登记的动作，没有时为 null
     */
    public IAction setActionEnabled(String id, boolean enabled) {
        IAction action = actions.get(id);
        if (action != null) {
            action.setEnabled(enabled);
        }
        // Lets callers tell whether the id was known: a null result means no action was changed.
        return action;
    }

    public boolean getActionEnabled(String id) {
        IAction action = actions.get(id);
        // An id with no registered action counts as disabled.
        return action != null && action.isEnabled();
    }

    public void setAllActionUnEnabled() {
        for (IAction action : actions.values()) {
            action.setEnabled(false);
        }
    }
}
