/*
 * Lays out the initial page with the editor area hidden: a left folder for the module view, a
 * folder below it for the item view, and the content view standing alone on the right. None of the
 * three views can be closed.
 */
package com.briraria.qms.common.app;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

import com.briraria.common.ui.views.ContentView;
import com.briraria.common.ui.views.ItemView;
import com.briraria.common.ui.views.ModuleView;

/**
 * 模块列表在左上，模块的树在左下，所选节点的页面在右边。
 */
public class Perspective implements IPerspectiveFactory {

    public static final String ID = "com.briraria.qms.common.perspective";

    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        layout.setEditorAreaVisible(false);
        // The ratio goes to the part on the left, so the left folder starts with 28 percent of the
        // editor area's width.
        IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.28f, editorArea);
        left.addView(ModuleView.ID);
        // For a bottom split the top part gets the ratio, so the module view keeps 20 percent of
        // the left column's height and the item view 80 percent.
        IFolderLayout items = layout.createFolder("items", IPageLayout.BOTTOM, 0.2f, "left");
        items.addView(ItemView.ID);
        // false hides this view's title bar.
        layout.addStandaloneView(ContentView.ID, false, IPageLayout.RIGHT, 0.72f, editorArea);
        layout.getViewLayout(ModuleView.ID).setCloseable(false);
        layout.getViewLayout(ItemView.ID).setCloseable(false);
        layout.getViewLayout(ContentView.ID).setCloseable(false);
    }
}
