/*
 * Connects two activities with a transition as an undoable GEF command. The edit policy builds the
 * command with the source when a drag starts and passes the target through setTarget when the drag
 * ends. canExecute then decides whether the pair is allowed. Execute and undo set or clear both
 * ends of the transition and its entries in both activities' lists.
 */
package com.briraria.app.xflow.workflow.designer.command;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.WfTransition;

import org.eclipse.gef.commands.Command;

/**
 * 用跳转连接两个活动。开始活动（类型 0）只作为源，结束活动（类型 5）只作为目标，活动不连向自己。
 */
public class CreateTransitionCommand extends Command {

    private QmsActivity source;

    private QmsActivity target;

    private WfTransition transition;

    public CreateTransitionCommand(QmsActivity source, WfTransition transition) {
        super("新建跳转");
        this.source = source;
        this.transition = transition;
    }

    public void setTarget(QmsActivity target) {
        this.target = target;
    }

    public boolean canExecute() {
        // Rejects a missing end, a self-loop, a type-5 source and a type-0 target. For example, a
        // drag from a type-0 activity to a type-5 activity passes, while a drag back from the
        // type-5 one fails.
        return source != null && target != null && source != target
                && !Integer.valueOf(5).equals(source.getType())
                && !Integer.valueOf(0).equals(target.getType());
    }

    public void execute() {
        transition.setSource(source);
        transition.setTarget(target);
        source.addTowfTransitionsBysource(transition);
        target.addTowfTransitionsBytarget(transition);
    }

    /**
     * Reverses execute in mirror order: the transition is removed from both activities' lists
     * first, and only then are its ends set to null.
     */
    public void undo() {
        source.removeTowfTransitionsBysource(transition);
        target.removeTowfTransitionsBytarget(transition);
        transition.setSource(null);
        transition.setTarget(null);
    }
}
