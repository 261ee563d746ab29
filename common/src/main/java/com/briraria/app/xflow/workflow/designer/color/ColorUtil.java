/*
 * Holds shared SWT colours as static constants, each created once from RGB values, so figures
 * reuse one instance instead of allocating their own.
 */
package com.briraria.app.xflow.workflow.designer.color;

import org.eclipse.swt.graphics.Color;

/**
 * 图中各元素共用的颜色。
 */
public class ColorUtil {

    public static final Color RED = new Color(255, 0, 0);

    public static final Color GREEN = new Color(0, 128, 0);

    /** 泳道标题 */
    public static final Color ACTOR = new Color(220, 230, 245);

    /** 活动 */
    public static final Color ACTIVITY = new Color(255, 255, 204);
}
