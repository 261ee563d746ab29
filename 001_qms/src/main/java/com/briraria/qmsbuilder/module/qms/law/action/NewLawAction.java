/*
 * A JFace Action whose run and saveAndRefresh methods both perform no work.
 */
package com.briraria.qmsbuilder.module.qms.law.action;

import org.eclipse.jface.action.Action;

public class NewLawAction extends Action {
	public void run() {
	}

	public void saveAndRefresh() {
	}

}
