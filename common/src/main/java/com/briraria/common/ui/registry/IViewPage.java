package com.briraria.common.ui.registry;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewPart;

/**
 * A page shown inside ItemView or ContentView: a view part that the hosting view creates, inits
 * with its own site, hands its input and shows through getControl().
 */
public interface IViewPage extends IViewPart {

    /** the object the page shows (the node selected in the tree) */
    void setInput(Object input);

    /** the page's top control, shown by the hosting view */
    Control getControl();

    /** pages with a preview (the paragraph page) switch between editing and preview; others ignore these */
    default void changView(boolean isPreview) {
    }

    default void showChapter() {
    }

    default void showPreview() {
    }

    default boolean isPreveiw() {
        return false;
    }
}
