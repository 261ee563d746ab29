/*
 * Runs the workflow designer's graphical viewer in a real SWT shell and drives it with GEF
 * requests. The tests check that commands change the WfProcedure model and that undo puts it back.
 * showProcedure builds a procedure with one lane and records the procedure's change events,
 * creates the viewer, and only then sets the procedure. part() looks up a model object's edit part
 * in the viewer's registry, so it returns null once that object has left the model. Changes go
 * through the designer's command stack so that undo applies to them.
 */
package com.briraria.app.xflow.workflow.designer.viewpart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.workflow.designer.part.WfActivityPart;
import com.briraria.app.xflow.workflow.designer.part.WfTransitionEditPart;

class BrirariaWfDesignerTest {

    private Shell shell;

    private BrirariaWfDesigner designer;

    /**
     * JUnit creates a new test instance for each test, so every test starts with a new procedure,
     * lane and change list.
     */
    private WfProcedure procedure = new WfProcedure();

    private QmsActor lane = new QmsActor();

    private List<Object> changes = new ArrayList<Object>();

    @BeforeEach
    void showProcedure() {
        // The lane points at the procedure and is in its actor list before the viewer is given the
        // procedure.
        lane.setProcedure(procedure);
        procedure.getQmsActors().add(lane);
        // Records each value the procedure reports; creating one activity is expected to record
        // TRUE exactly once.
        procedure.setPropertyChangeListener(e -> changes.add(e.getNewValue()));
        shell = new Shell(Display.getDefault());
        shell.setSize(900, 700);
        shell.setLayout(new FillLayout());
        designer = new BrirariaWfDesigner();
        // the palette viewer needs the running GEF plug-in: the test builds the drawing side only
        designer.createGraphicalViewer(shell);
        shell.layout();
        designer.setProcedure(procedure);
    }

    @AfterEach
    void close() {
        shell.dispose();
    }

    @Test
    void anActivityDrawnInALaneIsKeptInTheProcedureUntilUndone() {
        GraphicalEditPart lanePart = part(lane);
        // Validation lays out the figures so the lane's content pane has real bounds before a
        // point is taken from it.
        lanePart.getFigure().getUpdateManager().performValidation();
        IFigure body = lanePart.getContentPane();
        // The point is 20 right and 30 down from the content pane's top-left, made absolute as a
        // request location is; the new activity is expected at x 20, y 30.
        Point where = body.getBounds().getTopLeft().getTranslated(20, 30);
        body.translateToAbsolute(where);
        CreateRequest request = new CreateRequest();
        request.setFactory(new SimpleFactory(QmsActivity.class));
        request.setLocation(where);

        designer.getCommandStack().execute(lanePart.getCommand(request));

        // The request's factory made the object that the command added to the lane.
        QmsActivity activity = (QmsActivity) request.getNewObject();
        assertEquals(List.of(activity), lane.getQmsActivities());
        assertSame(lane, activity.getActor());
        assertEquals(20, activity.getX());
        assertEquals(30, activity.getY());
        assertTrue(part(activity) instanceof WfActivityPart);
        // One change event, carrying TRUE.
        assertEquals(List.of(Boolean.TRUE), changes);

        designer.getCommandStack().undo();
        assertEquals(List.of(), lane.getQmsActivities());
        assertNull(part(activity));
    }

    @Test
    void transitionsRunFromStartToEndOnly() {
        QmsActivity start = activity(0);
        QmsActivity work = activity(4);
        QmsActivity end = activity(5);
        // Set again after the three activities were added, so that they have edit parts for the
        // requests below.
        designer.setProcedure(procedure);

        Command connect = connect(start, work);
        designer.getCommandStack().execute(connect);
        WfTransition transition = start.getWfTransitionsBysource().iterator().next();
        assertSame(start, transition.getSource());
        assertSame(work, transition.getTarget());
        assertEquals(List.of(transition), new ArrayList<Object>(work.getWfTransitionsBytarget()));
        assertTrue(part(transition) instanceof WfTransitionEditPart);

        // The reverse direction, a link out of the end, and a link to itself are all refused,
        // while work to end is allowed.
        assertFalse(connect(work, start).canExecute());
        assertFalse(connect(end, work).canExecute());
        assertFalse(connect(work, work).canExecute());
        assertTrue(connect(work, end).canExecute());

        // Undo removes the transition from both activities and removes its edit part.
        designer.getCommandStack().undo();
        assertTrue(start.getWfTransitionsBysource().isEmpty());
        assertTrue(work.getWfTransitionsBytarget().isEmpty());
        assertNull(part(transition));
    }

    private QmsActivity activity(int type) {
        QmsActivity activity = new QmsActivity();
        activity.setType(type);
        // Each new activity is placed 60 below the previous one in the lane.
        activity.setY(60 * lane.getQmsActivities().size());
        activity.setActor(lane);
        lane.addQmsActivity(activity);
        return activity;
    }

    /**
     * Follows GEF's two steps for creating a connection. The start request goes to the source
     * part, and the end request, in the same request object, goes to the target part, which
     * returns the command. The command from the start step is not used.
     */
    private Command connect(QmsActivity source, QmsActivity target) {
        CreateConnectionRequest request = new CreateConnectionRequest();
        request.setFactory(new SimpleFactory(WfTransition.class));
        request.setType(RequestConstants.REQ_CONNECTION_START);
        request.setSourceEditPart(part(source));
        request.setTargetEditPart(part(source));
        part(source).getCommand(request);
        request.setType(RequestConstants.REQ_CONNECTION_END);
        request.setTargetEditPart(part(target));
        return part(target).getCommand(request);
    }

    private GraphicalEditPart part(Object model) {
        return (GraphicalEditPart) designer.getGraphicalViewer().getEditPartRegistry().get(model);
    }
}
