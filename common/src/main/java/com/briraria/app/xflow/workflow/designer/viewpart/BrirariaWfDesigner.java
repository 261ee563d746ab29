/*
 * Workflow designer view with a palette, built on GraphicalViewPartWithPalette. Two hooks keep the
 * diagram and the dirty mark in step by hand. A command stack listener refreshes the whole part
 * tree after every execute, undo or redo and marks the procedure changed. A display-wide Selection
 * filter snapshots the contents and a state list before any popup-menu item runs. It also attaches
 * afterAction to that item, which refreshes the same tree and fires the change mark only if the
 * state differs.
 */
package com.briraria.app.xflow.workflow.designer.viewpart;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.app.xflow.workflow.designer.actions.BrirariaContextMenuProvider;
import com.briraria.app.xflow.workflow.designer.part.WfEditPartFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

/**
 * 工作流程设计器：参与者为泳道，泳道中是活动，活动之间是跳转。图上的改动直接记在流程中（模型不发通知，
 * 每次改动后刷新图），并通过流程的改动通知标记为未保存，直到保存动作保存流程。右键菜单（图的和树节点的）的动作
 * 同样直接改动流程，动作执行后也刷新图。
 */
public class BrirariaWfDesigner extends GraphicalViewPartWithPalette {

    /** 右键菜单的标识，plugin.xml 中对编辑部件的 objectContribution 放入其中 */
    private static final String CONTEXT_MENU_ID = "com.briraria.app.xflow.workflow.designer.contextmenu";

    /**
     * Null until setProcedure is called; both refresh hooks do nothing while it is null.
     */
    protected WfProcedure procedure;

    /** 菜单项的动作执行前显示的图和流程的状态 */
    private EditPart menuContents;

    /**
     * Built by stateOf in beforeAction and compared with a fresh snapshot in afterAction.
     */
    private List<Object> menuState;

    public BrirariaWfDesigner() {
        setEditDomain(new EditDomain());
    }

    protected void configureGraphicalViewer() {
        super.configureGraphicalViewer();
        // The scalable root adds a zoomable layer under the contents part.
        getGraphicalViewer().setRootEditPart(new ScalableRootEditPart());
        getGraphicalViewer().setEditPartFactory(new WfEditPartFactory());
    }

    protected void initializeGraphicalViewer() {
        BrirariaContextMenuProvider provider = new BrirariaContextMenuProvider(getGraphicalViewer());
        getGraphicalViewer().setContextMenu(provider);
        if (getSite() != null) {
            getSite().registerContextMenu(CONTEXT_MENU_ID, provider, getGraphicalViewer());
        }
        hookMenuItems();
        // Fires for execute, undo and redo alike, so undoing a change also marks the procedure as
        // changed.
        getCommandStack().addCommandStackListener(new CommandStackListener() {
            public void commandStackChanged(EventObject event) {
                if (getGraphicalViewer().getContents() != null) {
                    refresh(getGraphicalViewer().getContents());
                }
                if (procedure != null) {
                    procedure.firePropertyChange(true);
                }
            }
        });
    }

    protected PaletteRoot getPaletteRoot() {
        return WfPaletteFactory.createPalette();
    }

    /** 显示流程 */
    public void setProcedure(WfProcedure procedure) {
        this.procedure = procedure;
        // The field is set before setContents, which makes the factory build the part tree, so the
        // listeners already see this procedure.
        getGraphicalViewer().setContents(procedure);
    }

    /**
     * 右键菜单（图的和树节点的）菜单项的动作执行后（其选择监听在前），若图没有换成新的内容，就刷新图；
     * 流程比动作执行前有变化则标记改动。
     */
    private void hookMenuItems() {
        final Listener afterAction = new Listener() {
            public void handleEvent(Event event) {
                // Only the part tree shown when the menu opened is refreshed. If the action
                // switched the viewer to other contents, nothing is done.
                if (procedure == null || getGraphicalViewer().getContents() != menuContents) {
                    return;
                }
                refresh(menuContents);
                // Lists are compared element by element, so only a real difference in names,
                // counts, links or conditions fires the change mark.
                if (!menuState.equals(stateOf(procedure))) {
                    procedure.firePropertyChange(true);
                }
            }
        };
        final Listener beforeAction = new Listener() {
            public void handleEvent(Event event) {
                // Only items of popup menus count. Menu-bar items, other widgets and selections
                // made while no procedure is shown pass through untouched.
                if (!(event.widget instanceof MenuItem) || procedure == null
                        || (((MenuItem) event.widget).getParent().getStyle() & SWT.POP_UP) == 0) {
                    return;
                }
                MenuItem item = (MenuItem) event.widget;
                menuContents = getGraphicalViewer().getContents();
                menuState = stateOf(procedure);
                // The contains check keeps an item from collecting afterAction more than once
                // across repeated selections.
                if (!Arrays.asList(item.getListeners(SWT.Selection)).contains(afterAction)) {
                    item.addListener(SWT.Selection, afterAction);
                }
            }
        };
        final Display display = getGraphicalViewer().getControl().getDisplay();
        // A display filter sees every Selection event before the widgets do. That lets
        // beforeAction take its snapshot before any popup item's action runs.
        display.addFilter(SWT.Selection, beforeAction);
        // The filter holds a reference to this view, so it is removed when the viewer control is
        // disposed.
        getGraphicalViewer().getControl().addListener(SWT.Dispose, new Listener() {
            public void handleEvent(Event event) {
                display.removeFilter(SWT.Selection, beforeAction);
            }
        });
    }

    private static void refresh(EditPart part) {
        // Refreshes the part first so its children match the model, then recurses depth-first
        // through a copy of the child list.
        part.refresh();
        for (Object child : new ArrayList<Object>(part.getChildren())) {
            refresh((EditPart) child);
        }
        if (part instanceof GraphicalEditPart) {
            // Connections are refreshed only from their source part, so each transition whose
            // source is shown is refreshed once.
            for (Object connection : ((GraphicalEditPart) part).getSourceConnections()) {
                ((EditPart) connection).refresh();
            }
        }
    }

    /** 参与者、活动、跳转及其名称、工作日志条数和条件，活动的子流程：对话框的保存和子流程的新建、连接、断开都会改动其中之一 */
    private static List<Object> stateOf(WfProcedure procedure) {
        // A null procedure gives an empty list.
        List<Object> state = new ArrayList<Object>();
        if (procedure == null) {
            return state;
        }
        for (QmsActor actor : procedure.getQmsActors()) {
            // Model objects are recorded by their own equals, so replacing or reordering an actor,
            // activity or transition changes the snapshot.
            state.add(actor);
            state.add(actor.getName());
            // Work logs enter only as a count, so adding or removing one changes the snapshot.
            state.add(actor.getWorkLogs().size());
            for (QmsActivity activity : actor.getQmsActivities()) {
                state.add(activity);
                state.add(activity.getName());
                state.add(activity.getWorkLogs().size());
                // The activity's sub-procedure link is recorded, so connecting or disconnecting a
                // sub-procedure counts as a change.
                state.add(activity.getWfProcedure());
                for (WfTransition transition : activity.getWfTransitionsBysource()) {
                    state.add(transition);
                    state.add(transition.getCondition());
                    state.add(transition.getAccessible());
                    state.add(transition.getDescription());
                }
            }
        }
        return state;
    }
}
