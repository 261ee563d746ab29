/*
 * Adds a participant (lane) to a procedure as an undoable GEF command. The new actor is linked to
 * the procedure and put into its actor list, and then every actor's idx is rewritten to match its
 * list position. Undo removes the actor, clears its procedure and renumbers again, so idx values
 * stay contiguous from 0.
 */
package com.briraria.app.xflow.workflow.designer.command;

import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * 在流程中插入一个参与者（泳道），index 为 -1 时放在最后。参与者的 idx 随位置重新编号。
 */
public class CreateActorCommand extends Command {

    private WfProcedure procedure;

    private QmsActor actor;

    private int index;

    public CreateActorCommand(WfProcedure procedure, QmsActor actor, int index) {
        super("新建参与者");
        this.procedure = procedure;
        this.actor = actor;
        this.index = index;
    }

    public void execute() {
        List<QmsActor> actors = procedure.getQmsActors();
        actor.setProcedure(procedure);
        // A negative index, or any index past the end, appends the actor. For example, with 3
        // actors, index -1 or 7 appends, index 3 lands at the same end slot through add(3, actor),
        // and index 1 shifts the old second and third actors to positions 2 and 3.
        if (index < 0 || index > actors.size()) {
            actors.add(actor);
        } else {
            actors.add(index, actor);
        }
        renumber();
    }

    public void undo() {
        procedure.removeQmsActor(actor);
        actor.setProcedure(null);
        renumber();
    }

    /**
     * Rewrites idx from 0 upward in list order. For example, after inserting at 1 into [a, b, c],
     * the idx values become a=0, new=1, b=2, c=3.
     */
    private void renumber() {
        List<QmsActor> actors = procedure.getQmsActors();
        for (int i = 0; i < actors.size(); i++) {
            actors.get(i).setIdx(i);
        }
    }
}
