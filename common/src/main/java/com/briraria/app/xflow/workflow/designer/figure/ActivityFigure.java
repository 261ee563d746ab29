/*
 * Draw2d shape for one activity, chosen by activity type. Types 0 and 5 become coloured ovals with
 * white text, and every other type becomes a rounded rectangle in the activity colour. A centred
 * label, placed with a StackLayout, shows the text. Fill and outline follow the same oval or
 * rectangle choice made once in the constructor.
 */
package com.briraria.app.xflow.workflow.designer.figure;

import com.briraria.app.xflow.workflow.designer.color.ColorUtil;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Shape;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * 活动：开始（类型 0，绿色）和结束（类型 5，红色）画成椭圆，其他活动画成圆角矩形。
 */
public class ActivityFigure extends Shape {

    /**
     * Fixed at construction; it is true only for type 0 or 5, including when the type is null-safe
     * compared through Integer.equals.
     */
    private boolean oval;

    private Label label = new Label();

    public ActivityFigure(Integer type) {
        oval = Integer.valueOf(0).equals(type) || Integer.valueOf(5).equals(type);
        if (Integer.valueOf(0).equals(type)) {
            setBackgroundColor(ColorUtil.GREEN);
            label.setForegroundColor(ColorConstants.white);
        } else if (Integer.valueOf(5).equals(type)) {
            setBackgroundColor(ColorUtil.RED);
            label.setForegroundColor(ColorConstants.white);
        } else {
            setBackgroundColor(ColorUtil.ACTIVITY);
        }
        setLayoutManager(new StackLayout());
        add(label);
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        // Size hints are ignored. An oval prefers 60x36 and a rectangle prefers 100x40, and these
        // sizes are used whenever the model stores no positive width or height.
        return oval ? new Dimension(60, 36) : new Dimension(100, 40);
    }

    public void setText(String text) {
        label.setText(text == null ? "" : text);
    }

    protected void fillShape(Graphics graphics) {
        if (oval) {
            graphics.fillOval(getBounds());
        } else {
            // The 12-pixel corner arcs match the outline so the fill and the border line up.
            graphics.fillRoundRectangle(getBounds(), 12, 12);
        }
    }

    protected void outlineShape(Graphics graphics) {
        Rectangle r = getBounds().getCopy();
        // The outline rectangle is one pixel smaller in each direction. This keeps the right and
        // bottom stroke inside the bounds, where it would otherwise be clipped.
        r.width--;
        r.height--;
        if (oval) {
            graphics.drawOval(r);
        } else {
            graphics.drawRoundRectangle(r, 12, 12);
        }
    }
}
