/*
 * Returns the page that ContentView currently shows. It gives null when the workbench is not
 * running, when the view is not open in the page searched, or when no page has been shown.
 */
package com.briraria.common.ui.views;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/**
 * 找到内容视图当前显示的页面（如工作程序设计器）
 */
public class SynProcedureViewUtil {

    public static IViewPart getCurrentViewPart() {
        if (!PlatformUI.isWorkbenchRunning()) {
            return null;
        }
        // Only the active page of the first workbench window is searched.
        IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
        ContentView view = (ContentView) page.findView(ContentView.ID);
        if (view == null) {
            return null;
        }
        return view.getActiveViewPart();
    }
}
