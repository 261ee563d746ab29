/*
 * Draw2d figure for one participant lane. A BorderLayout puts an opaque name label on top and a
 * body figure in the centre. The body uses an XYLayout, so activity figures placed there keep the
 * absolute constraints the activity parts give them. The preferred size is padded and held to a
 * minimum height so a lane stays usable even when it is empty.
 */
package com.briraria.app.xflow.workflow.designer.figure;

import com.briraria.app.xflow.workflow.designer.color.ColorUtil;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * 泳道：上方是参与者名称，下面是按坐标摆放活动的区域。
 */
public class ActorFigure extends Figure {

    /**
     * Lower bound for both preferred dimensions of a lane.
     */
    private static final Dimension MIN_SIZE = new Dimension(200, 500);

    private Label nameLabel = new Label();

    private Figure body = new Figure();

    public ActorFigure() {
        setLayoutManager(new BorderLayout());
        setBorder(new LineBorder(ColorConstants.gray));
        nameLabel.setOpaque(true);
        nameLabel.setBackgroundColor(ColorUtil.ACTOR);
        nameLabel.setBorder(new LineBorder(ColorConstants.gray));
        add(nameLabel, BorderLayout.TOP);
        body.setLayoutManager(new XYLayout());
        add(body, BorderLayout.CENTER);
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension size = super.getPreferredSize(wHint, hHint).getCopy();
        // Adds 20 pixels to each laid-out dimension and never goes below 200x500. For example,
        // content needing 150x300 yields 200x500, and content needing 400x700 yields 420x720.
        size.width = Math.max(size.width + 20, MIN_SIZE.width);
        size.height = Math.max(size.height + 20, MIN_SIZE.height);
        return size;
    }

    /** 活动所在的区域 */
    public IFigure getBody() {
        return body;
    }

    public void setName(String name) {
        nameLabel.setText(name == null ? "" : name);
    }
}
