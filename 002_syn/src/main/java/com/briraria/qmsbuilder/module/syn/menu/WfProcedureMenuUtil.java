/*
 * Binds the shared procedure save action to the procedure being edited and switches the SaveAs
 * menu entry as that procedure reports changes. When propertyChange gets a non-null new value, it
 * enables the entry and locks tree switching behind a save prompt. When the new value is null, it
 * disables the entry and unlocks the tree. The prompt calls back yesPressed, noPressed or
 * otherPressed, and each one ends by firing the save-procedure event on the stored action.
 * setWfProcedure must run before a yes or no answer, because those answers use the stored action
 * and procedure.
 */
package com.briraria.qmsbuilder.module.syn.menu;

import com.briraria.app.xflow.qms.base.menu.MenuActions;
import com.briraria.app.xflow.qms.model.WfProcedure;
import com.briraria.common.ui.listener.ISaveActionListener;
import com.briraria.common.ui.views.InterceptiveTreeViewer;
import com.briraria.qmsbuilder.module.syn.treenode.actions.RenameProcedureHandler;
import com.briraria.qmsbuilder.module.syn.treenode.actions.SaveProcedureAction;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.IAction;

public class WfProcedureMenuUtil implements PropertyChangeListener,
		ISaveActionListener {
	private WfProcedure procedure;
	private SaveProcedureAction action;

	public void setWfProcedure(WfProcedure wfProcedure) {
		this.procedure = wfProcedure;

		action = (SaveProcedureAction) MenuUtil.getAction(
				"com.briraria.menu.file.SaveAsAction",
				MenuUtil.TYPE_PRO_DIAGRAM);
		action.setProcedure(wfProcedure);

	}

	public void setWfProcedure(WfProcedureNode wfProcedureNode) {
		if (wfProcedureNode != null) {
			this.procedure = wfProcedureNode.getWfProcedure();
			IAction action2 = MenuUtil.getAction(
					"com.briraria.menu.file.SaveAsAction",
					MenuUtil.TYPE_PRO_DIAGRAM);
			if (action2 instanceof SaveProcedureAction) {
				this.action = (SaveProcedureAction) action2;
				action.setProcedure(wfProcedureNode);
			}
		}
	}

	private void activationMenu_procedure() {
		InterceptiveTreeViewer
				.lock("在进行切换之前，是否保存对流程图的修改？", this);
		// The action that the registry returns for this id replaces the stored one and gets the
		// rename handler as a saved listener, so a later save can report to it.
		IAction action2 = MenuActions.getInstance()
				.setActionEnabled("com.briraria.menu.file.SaveAsAction", true);
		if (action2 instanceof SaveProcedureAction) {
			this.action = (SaveProcedureAction) action2;
			action.addPropertySavedListener(RenameProcedureHandler.getInstance());
		}
		System.out.println(action2);
	}

	public void dormancyMenu_procedure() {
		InterceptiveTreeViewer.unlock();
		MenuActions.getInstance().setActionEnabled("com.briraria.menu.file.SaveAsAction",false);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getNewValue() != null) {
			activationMenu_procedure();
		} else {
			dormancyMenu_procedure();
		}
	}

	/**
	 * Declining does not save; it calls firePropertyChange(false) on the procedure instead. If no
	 * procedure has been set, this line throws NullPointerException.
	 */
	public void noPressed() {
		procedure.firePropertyChange(false);
		beforeEnding();
	}

	public void yesPressed() {
		// 保存
		action.run();
		beforeEnding();
	}

	public void otherPressed() {
		beforeEnding();
	}

	/**
	 * The null check covers a prompt answered before any action was bound.
	 */
	private void beforeEnding() {
		if (action != null) {
			action.fireSaveProcedureEvent();
		}
	}
}
