/*
 * Adds one open entry to the context menu of a table of workflow transitions; the entry edits the
 * selected transition's condition in EditConditionDialog. The parent dialog, template and form
 * text must be supplied through the setters before the entry runs, because run reads all three.
 * When the condition dialog reports a change, the table refreshes and the parent dialog's apply
 * and confirm buttons are enabled.
 */
package com.briraria.qmsbuilder.module.syn.procedure.dialog.action;

import com.briraria.app.xflow.qms.model.WfTransition;
import com.briraria.common.ui.dialog.CommDialog;
import com.briraria.qmsbuilder.module.syn.procedure.dialog.EditConditionDialog;
import com.briraria.xfile.model.XfileTemplate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionGroup;

public class ConditionActionGroup extends ActionGroup {

	/**
	 * Each fillContextMenu call appends another OpenAction here; getActions returns this list,
	 * which is the only outside handle on these entries.
	 */
	private List<Action> actions = new ArrayList<Action>();
	private TableViewer tv;
	private CommDialog parentDialog;
	private XfileTemplate template;
	private Text xformText;
	private boolean changed;

	public ConditionActionGroup( TableViewer tv ) {
		super();
		this.tv = tv;
	}

	public void setParentDialog( CommDialog dialog ) {
		this.parentDialog = dialog;
	}

	public void setXformText( Text xformText ) {
		this.xformText = xformText;
	}

	public void setTemplate( XfileTemplate template ) {
		this.template = template;
	}

	@Override
	public void fillContextMenu( IMenuManager mgr ) {
		MenuManager menuManager = (MenuManager)mgr;
		// 打开分叉条件
		OpenAction openAction = new OpenAction( tv );
		menuManager.add( openAction );
		actions.add( openAction );

		Table table = tv.getTable();
		Menu menu = menuManager.createContextMenu( table );
		table.setMenu( menu );
	}

	public List<Action> getActions() {
		return actions;
	}

	private class OpenAction extends Action {

		private TableViewer tv;

		public OpenAction( TableViewer tv ) {
			this.tv = tv;
			setText( "打开" );
			// Starts disabled, and nothing in this group enables it, so enabling falls to whoever
			// holds the list from getActions.
			setEnabled( false );
		}

		@Override
		public void run() {
			IStructuredSelection selection = (IStructuredSelection)tv.getSelection();
			// The cast assumes that the table holds WfTransition elements.
			WfTransition transition = (WfTransition)selection.getFirstElement();
			// 控件为空不能操作
			if ( transition == null || xformText.getText().equals( "" ) ) {
				MessageDialog.openInformation( null, "提示信息", "\n请先选择表格" );
				return;
			}
			EditConditionDialog conditionDialog = new EditConditionDialog( parentDialog.getShell(),
					transition );
			conditionDialog.setInput( template, true );
			conditionDialog.open();
			// Stored in the group's changed field and overwritten on each run.
			changed = conditionDialog.isChanged();
			if ( changed ) {
				tv.refresh();
				// The buttons are only ever enabled here, never disabled, and parentDialog must
				// already be set.
				parentDialog.getBtnApply().setEnabled( true );
				parentDialog.getBtnConfirm().setEnabled( true );
			}
		}

	}

}
