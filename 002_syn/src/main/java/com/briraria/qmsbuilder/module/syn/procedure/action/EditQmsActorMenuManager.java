/*
 * Menu manager whose setAllMenuEnabled switches every SWT item of its already-created menu on or
 * off in one call.
 */
package com.briraria.qmsbuilder.module.syn.procedure.action;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.MenuItem;

public class EditQmsActorMenuManager extends MenuManager {

	/**
	 * 设置菜单中所有菜单项是否可用
	 * @param enabled
	 */
	public void setAllMenuEnabled(boolean enabled){
		// getMenu must already return the created menu; the items are then changed directly on the
		// widgets.
		MenuItem [] menuItems = getMenu().getItems();
		if(menuItems != null){
			for(int j=0; j<menuItems.length; j++){
				menuItems[j].setEnabled(enabled);
			}
		}
	}
}
