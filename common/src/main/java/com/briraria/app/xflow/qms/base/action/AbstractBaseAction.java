/*
 * Adapts a JFace Action to IObjectActionDelegate: run(IAction) forwards to the subclass's run(),
 * while setActivePart and selectionChanged do nothing.
 */
package com.briraria.app.xflow.qms.base.action;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 动作基类：同一个动作既作主菜单的全局动作处理器（run()），又作右键菜单的动作代理（run(IAction) 转到 run()）
 */
public abstract class AbstractBaseAction extends Action implements IObjectActionDelegate {

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    }

    public void run(IAction action) {
        run();
    }

    public void selectionChanged(IAction action, ISelection selection) {
    }
}
