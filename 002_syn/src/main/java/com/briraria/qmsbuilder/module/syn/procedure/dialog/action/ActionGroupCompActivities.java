/*
 * Attaches a context menu of open, delete and child-procedure actions to a table of activities
 * that belong to one actor. fillContextMenu must run first, because it stores the menu manager
 * that the selection listener later clears and refills. Each selection of a QmsActivity records it
 * in the shared activity field and rebuilds the menu, so each inner action class captures that
 * activity when it is constructed. Open and delete refresh the table by resetting its input to the
 * actor's activity list.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.model.QmsActivity;
import com.briraria.app.xflow.qms.model.QmsActor;
import com.briraria.qmsbuilder.module.syn.procedure.ProcedureUtil;
import com.briraria.qmsbuilder.module.syn.procedure.action.DeleteActivityAction;
import com.briraria.qmsbuilder.module.syn.procedure.action.JoinChildProcedureAction;
import com.briraria.qmsbuilder.module.syn.procedure.action.NewChildProcedureAction;
import com.briraria.qmsbuilder.module.syn.procedure.action.OpenActivityAction;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.actions.ActionGroup;

public class ActionGroupCompActivities extends ActionGroup {
	private MenuManager menuManager;
	private TableViewer tableViewer;
	private QmsActor qmsActor;
	private QmsActivity activity;

	/**
	 * Computed once in the constructor from the actor's procedure; when it is true, the two
	 * child-procedure actions are never added.
	 */
	private boolean inner = false;

	public ActionGroupCompActivities( TableViewer tableViewer, QmsActor qmsActor ) {
		this.tableViewer = tableViewer;
		this.qmsActor = qmsActor;

		inner = ProcedureUtil.instance.isInner( qmsActor.getProcedure() );
	}

	public void fillContextMenu( IMenuManager mgr ) {
		menuManager = (MenuManager)mgr;
		// This first build runs before any selection, so these actions are created while activity
		// is still null.
		addActions();

		Table table = tableViewer.getTable();
		Menu menu = menuManager.createContextMenu( table );
		table.setMenu( menu );

		tableViewer.addSelectionChangedListener( new ISelectionChangedListener() {
			@Override
			public void selectionChanged( SelectionChangedEvent event ) {
				StructuredSelection selection = (StructuredSelection)event.getSelection();
				// A selection of anything else, or an empty selection, leaves the previous menu
				// and activity in place.
				if ( selection.getFirstElement() instanceof QmsActivity ) {
					// Clearing the menu before adding keeps entries from piling up on each
					// selection change.
					menuManager.removeAll();
					activity = (QmsActivity)selection.getFirstElement();

					addActions();
				}
			}
		} );
	}

	private void addActions() {
		menuManager.add( new OpenActivityActionForTable() );
		menuManager.add( new DeleteActivityActionForTable() );

		if ( !inner ) {
			menuManager.add( new NewChildProcedureActionForTable() );
			menuManager.add( new JoinChildProcedureActionForTable() );
		}
	}

	private class OpenActivityActionForTable extends OpenActivityAction {

		public OpenActivityActionForTable() {
			setText( "打开" );
			// Reads the enclosing group's activity at construction, so the action works on the row
			// that was selected when the menu was last rebuilt.
			this.qmsActivity = activity;
		}

		@Override
		protected void tableRefresh() {
			tableRF();
		}

	}

	private class DeleteActivityActionForTable extends DeleteActivityAction {

		public DeleteActivityActionForTable() {
			setText( "删除" );
			this.qmsActivity = activity;
		}

		@Override
		protected void tableRefresh() {
			tableRF();
		}

	}

	private class NewChildProcedureActionForTable extends NewChildProcedureAction {

		public NewChildProcedureActionForTable() {
			setText( "新建子流程" );
			this.qmsActivity = activity;
		}

	}

	private class JoinChildProcedureActionForTable extends JoinChildProcedureAction {

		public JoinChildProcedureActionForTable() {
			this.qmsActivity = activity;
			// The activity is assigned before the label is set, so getActionName already sees it.
			setText( getActionName() );
		}
	}

	private void tableRF() {
		// 刷新功能
		tableViewer.setInput( qmsActor.getQmsActivities() );
	}
}
