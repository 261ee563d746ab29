/*
 * View action delegate that keeps the view it was installed on and, when run, opens
 * SystemManageExe with that view's shell and the view itself.
 */
package com.briraria.qmsbuilder.module.syn.systemmanageexe;

import com.briraria.common.ui.views.ModuleView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * 模块视图上的“切换管理体系”：打开管理体系选择对话框。
 */
public class SystemManageAction implements IViewActionDelegate {

    private ModuleView moduleView;

    public void init(IViewPart view) {
        // init must run before run, which uses the stored view; the cast requires the hosting view
        // to be a ModuleView.
        moduleView = (ModuleView) view;
    }

    public void run(IAction action) {
        new SystemManageExe(moduleView.getSite().getShell(), moduleView).execute();
    }

    public void selectionChanged(IAction action, ISelection selection) {
    }
}
