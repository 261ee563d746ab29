/*
 * Undoable GEF command that places a new activity in a swimlane actor. execute copies the bounds,
 * numbers the activity after the existing ones, and links actor and activity both ways. undo
 * unlinks them.
 */
package com.briraria.app.xflow.workflow.designer.command;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * 在泳道中新建活动。bounds 相对泳道，宽高不大于 0 时活动取图形的默认大小。
 */
public class CreateActivityCommand extends Command {

    private QmsActor actor;

    private QmsActivity activity;

    private Rectangle bounds;

    public CreateActivityCommand(QmsActor actor, QmsActivity activity, Rectangle bounds) {
        super("新建活动");
        this.actor = actor;
        this.activity = activity;
        this.bounds = bounds;
    }

    public void execute() {
        activity.setX(bounds.x);
        activity.setY(bounds.y);
        // A negative width or height from the request is clamped to 0.
        activity.setWidth(Math.max(bounds.width, 0));
        activity.setHeight(Math.max(bounds.height, 0));
        // The count is read before addQmsActivity, so with 3 activities already present the new
        // one gets idx 3.
        activity.setIdx(actor.getQmsActivities().size());
        activity.setActor(actor);
        actor.addQmsActivity(activity);
    }

    public void undo() {
        actor.removeQmsActivity(activity);
        activity.setActor(null);
    }
}
