/*
 * Moves or resizes an activity, and moves it to another lane when the given actor differs from its
 * current one. The old actor and bounds are recorded on execute, and undo puts them back through
 * the same place routine. Both directions update both lanes' activity lists and the activity's own
 * actor link.
 */
package com.briraria.app.xflow.workflow.designer.command;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * 移动活动或改变其大小；目标泳道不是原来的泳道时，活动转到目标泳道。
 */
public class MoveActivityCommand extends Command {

    private QmsActivity activity;

    private QmsActor actor;

    private Rectangle bounds;

    private QmsActor oldActor;

    private Rectangle oldBounds;

    public MoveActivityCommand(QmsActivity activity, QmsActor actor, Rectangle bounds) {
        super("移动活动");
        this.activity = activity;
        this.actor = actor;
        this.bounds = bounds;
    }

    public void execute() {
        // The old state is captured at execute time rather than in the constructor. Because the
        // default GEF redo calls execute again, each redo records the state it actually replaces.
        oldActor = activity.getActor();
        oldBounds = new Rectangle(activity.getX(), activity.getY(), activity.getWidth(), activity.getHeight());
        place(actor, bounds);
    }

    public void undo() {
        place(oldActor, oldBounds);
    }

    private void place(QmsActor to, Rectangle r) {
        QmsActor from = activity.getActor();
        // Lanes are compared by identity. The activity leaves the old lane's list before joining
        // the new one, and its actor link is updated last.
        if (from != to) {
            from.removeQmsActivity(activity);
            to.addQmsActivity(activity);
            activity.setActor(to);
        }
        activity.setX(r.x);
        activity.setY(r.y);
        // A negative width or height is stored as 0. WfActivityPartInner turns a stored 0 back
        // into -1, so the figure then falls back to its preferred size.
        activity.setWidth(Math.max(r.width, 0));
        activity.setHeight(Math.max(r.height, 0));
    }
}
