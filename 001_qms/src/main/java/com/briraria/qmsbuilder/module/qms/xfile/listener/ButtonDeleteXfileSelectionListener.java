/*
 * After a yes/no confirmation, removes the template selected in HandleXFileSet's table from the
 * table viewer and from the template set it belongs to. It then saves that set through the manager
 * fetched from ObjectFactory under the name xfileTemplateSetManager. The manager is looked up
 * once, at class load, and shared by all instances.
 */
package com.briraria.qmsbuilder.module.qms.xfile.listener;

import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.xfile.util.HandleXFileSet;
import com.briraria.xfile.model.XfileTemplate;
import com.briraria.xfile.model.XfileTemplateSet;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ButtonDeleteXfileSelectionListener implements SelectionListener {

	private static XFileTemplateSetManager xfileTemplateSetManager = (XFileTemplateSetManager) ObjectFactory
			.getObject("xfileTemplateSetManager");
	private XfileTemplateSet set;

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		StructuredSelection selection = (StructuredSelection) HandleXFileSet
				.getInstance().getTableViewer().getSelection();
		
		if(selection.getFirstElement() instanceof XfileTemplate) {

			XfileTemplate xfileTemplate = (XfileTemplate) selection.getFirstElement();
			if (xfileTemplate != null) {
				boolean flag = MessageDialog.openQuestion(null, "询问信息",
						"您确定将此表格移出表格集吗？");
				if (flag) {
					// The owning set comes from the template itself rather than the table input,
					// so the saved set is whichever one the template references.
					set = xfileTemplate.getXfileTemplateSets();
					HandleXFileSet.getInstance().getTableViewer()
							.remove(xfileTemplate);
					set.getXfileTemplates().remove(xfileTemplate);
					xfileTemplateSetManager.saveXFileTemplateSet(set);
	
				}
	
			}
		}
	}
}
