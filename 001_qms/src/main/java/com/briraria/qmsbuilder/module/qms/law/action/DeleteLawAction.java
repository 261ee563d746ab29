/*
 * A JFace Action whose run method performs no work when invoked.
 */
package com.briraria.qmsbuilder.module.qms.law.action;

import org.eclipse.jface.action.Action;

public class DeleteLawAction extends Action {

	public void run() {

	}

}
