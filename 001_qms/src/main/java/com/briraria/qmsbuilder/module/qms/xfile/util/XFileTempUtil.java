/*
 * Turns a stored XfileTemplate into an XFileTemp through XFileManager, and keeps an eagerly
 * created singleton that holds table items.
 */
package com.briraria.qmsbuilder.module.qms.xfile.util;

import com.briraria.passsyn.xfile.XFileManager;
import com.briraria.passsyn.xfile.XFileTemp;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.swt.widgets.TableItem;

public class XFileTempUtil {
	private TableItem[] tableItems;
	/**
	 * Returns null for a null template; otherwise it parses the stored definition bytes under the
	 * template id. Exceptions from XFileManager reach the caller.
	 */
	public static XFileTemp getXFileTemp(XfileTemplate xfileTemplate)
	throws Exception{
		if (xfileTemplate == null)
			return null;
		byte[] content = xfileTemplate.getDatadefContent();
        XFileTemp xFileTemp = null;
        if (content != null) {
			xFileTemp = XFileManager
					.toXFileTemplate(content, xfileTemplate.getId());
        } else {
            // no stored definition yet: create an empty template
            xFileTemp = (XFileTemp)XFileManager.newXFileTemplate(xfileTemplate.getId()).getResult();
        }        
        return xFileTemp;
	}
	private static XFileTempUtil instance = new XFileTempUtil();
	
	public static XFileTempUtil getInstance() {
		return instance;
	}
	public TableItem[] getTableItems() {
		return tableItems;
	}
	public void setTableItems(TableItem[] tableItems) {
		this.tableItems = tableItems;
	}
	
	
}
