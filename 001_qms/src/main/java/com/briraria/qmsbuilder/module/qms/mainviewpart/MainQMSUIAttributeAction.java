/*
 * Object-contribution action delegate that keeps its menu action disabled. On every selection
 * change it turns the action off, and it ignores the active part, so the action can never be
 * enabled through this class.
 */
package com.briraria.qmsbuilder.module.qms.mainviewpart;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class MainQMSUIAttributeAction extends AbstractBaseAction implements
		IObjectActionDelegate {

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		// The action is disabled on each selection change whatever was selected.
		action.setEnabled(false);
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {

	}

}
