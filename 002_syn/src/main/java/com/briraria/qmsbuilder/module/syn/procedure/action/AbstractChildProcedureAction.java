/*
 * Base for the child-procedure actions: subclasses store the activity in qmsActivity, and
 * hasChildProcedure reports whether that activity links a procedure flagged as a child. It needs a
 * non-null activity.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import com.briraria.app.xflow.qms.model.QmsActivity;

import org.eclipse.jface.action.Action;

public abstract class AbstractChildProcedureAction extends Action {

	protected QmsActivity qmsActivity;

	protected boolean hasChildProcedure() {
		if (qmsActivity.getWfProcedure() != null
				&& qmsActivity.getWfProcedure().isChildProcedure()) {
			return true;
		}
		return false;
	}
}
