/*
 * An empty view page. It creates one blank composite, returns that composite as its control, and
 * ignores both input and focus.
 */
package com.briraria.common.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

import com.briraria.common.ui.registry.IViewPage;

/**
 * 空白页面：节点没有自己的内容时显示
 */
public class BlankViewPart extends ViewPart implements IViewPage {

    private Composite composite;

    public void createPartControl(Composite parent) {
        // getControl returns null until createPartControl has run.
        composite = new Composite(parent, SWT.NONE);
    }

    public void setInput(Object input) {
    }

    public Control getControl() {
        return composite;
    }

    public void setFocus() {
    }
}
