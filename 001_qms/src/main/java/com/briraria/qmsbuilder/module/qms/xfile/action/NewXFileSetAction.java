/*
 * Creates a new template set from a context-menu action. run opens EditXFileSetDialog on the
 * active shell with an empty XfileTemplateSet. Only on OK does save persist the dialog's set
 * through the shared manager, register the node last captured by selectionChanged with the
 * UI-logic manager, and reset the file view's input to the tree node held in XFileUtil.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xfile.manager.XFileTemplateSetManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.xfile.dialog.EditXFileSetDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileUtil;
import com.briraria.xfile.model.XfileTemplateSet;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class NewXFileSetAction implements IObjectActionDelegate 
{
	
	private QMSItemNode node;
	private XfileTemplateSet set;
	/**
	 * Static, so the manager is fetched once when the class loads and is shared by every instance.
	 */
	private static XFileTemplateSetManager xfileTemplateSetManager = (XFileTemplateSetManager) ObjectFactory.getObject("xfileTemplateSetManager");
	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	@Override
	public void run(IAction action) {
		Shell shell = Display.getCurrent().getActiveShell();
		EditXFileSetDialog dialog = new EditXFileSetDialog(shell);
		set = new XfileTemplateSet();
		dialog.setXfileTemplateSet(set);
		dialog.setFrom(11);
		if(dialog.open()==Dialog.OK){
			save(dialog.getXfileTemplateSet());
		}
	}
	
	private void save(XfileTemplateSet fileTemplateSet){
		xfileTemplateSetManager.saveXFileTemplateSet(fileTemplateSet);
		NewObjectUILogicManager_qms.getInstance().add(node);
		Object o = XFileUtil.getInstance().getXfileTreeNode();
		XFileUtil.getInstance().getFileView().setInput(o);
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		if(selection instanceof IStructuredSelection){
			// Any structured selection enables the action, even when its first element is not a
			// QMSItemNode. In that case node keeps its previous value, which may be null.
			action.setEnabled(true);
			IStructuredSelection sel = (IStructuredSelection)selection;
			if (sel.getFirstElement() instanceof QMSItemNode) {
				node = (QMSItemNode)sel.getFirstElement();
			}
		}
		
	}

}
