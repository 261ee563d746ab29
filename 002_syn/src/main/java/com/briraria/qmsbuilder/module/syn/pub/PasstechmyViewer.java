/*
 * Workflow designer subclass that adds a public setter for the workbench part site, so a dialog
 * can host the designer outside a normal view.
 */
package com.briraria.qmsbuilder.module.syn.pub;

import com.briraria.app.xflow.workflow.designer.viewpart.BrirariaWfDesigner;

import org.eclipse.ui.IWorkbenchPartSite;

public class PasstechmyViewer extends BrirariaWfDesigner {
	
	public void setWorkbenchPartSite(IWorkbenchPartSite site){
		this.setSite(site);
	}
}
