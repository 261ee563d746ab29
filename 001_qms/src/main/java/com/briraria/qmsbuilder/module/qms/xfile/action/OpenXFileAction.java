/*
 * Opens the selected template in an editing dialog, with at most one dialog for each template id.
 * run reads the first selected row and searches a static WindowManager, shared by all instances,
 * for an EditXFileTemplateDialog whose template has the same id. If one is found, it only focuses
 * that dialog's shell. Otherwise it builds a new dialog parented to the table's shell, registers
 * it with that manager, stores the template's name and No1 in XFileTemplateUtil, and opens it.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.qmsbuilder.module.qms.xfile.dialog.EditXFileTemplateDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTemplateUtil;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.window.WindowManager;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;

public class OpenXFileAction extends Action {
	private TableViewer tv;

	private XfileTemplate xt;

	public OpenXFileAction(TableViewer tv) {
		this.tv = tv;
		setText("打开");
	}

	public void run() 
	{
		// An empty selection yields null and ends the run here.
		XfileTemplate xt=getSelectedXFileTemplate();
		if (xt == null)
		{
			return;
		}
		// 判断是否已经打开，如果已经打开则不再打开，并把窗口置顶
		EditXFileTemplateDialog dialog=getXfileTemplateShowing(xt);
		if (dialog!=null) 
		{
			dialog.getShell().setFocus();
		} 
		else
		{
			Shell shell = this.tv.getControl().getShell();
			dialog = new EditXFileTemplateDialog(shell,true);
			dialog.setXfileTemplate(xt);
			dialog.setFrom(12);
			//把WindowManager传入弹出窗口
			WindowManager windowManager=getWindowManager();
			// Joining the manager is what lets later runs find this dialog by id through
			// getXfileTemplateDialog.
			dialog.setWindowManager(windowManager);
			XFileTemplateUtil.getInstance().setName(xt.getName());
			XFileTemplateUtil.getInstance().setNo1(xt.getNo1());
			dialog.open();	
		}
	}

	private XfileTemplate getSelectedXFileTemplate() 
	{
		IStructuredSelection selection = (IStructuredSelection) this.tv.getSelection();
		Object obj = selection.getFirstElement();
		xt = (XfileTemplate) obj;
		return xt;
	}
	
	private EditXFileTemplateDialog getXfileTemplateShowing(XfileTemplate xt)
	{
		WindowManager windowManager=getWindowManager();
		EditXFileTemplateDialog xfileDialog=getXfileTemplateDialog(windowManager,xt);
		return xfileDialog;
	}

	/**
	 * One WindowManager holds the open template dialogs (an Eclipse 4 workbench window has none to
	 * lend).
	 */
	private static WindowManager windowManager = new WindowManager();
	private WindowManager getWindowManager()
	{
		return windowManager;
	}
	
	private EditXFileTemplateDialog getXfileTemplateDialog(WindowManager windowManager,XfileTemplate xt)
	{
		Window windows[]=windowManager.getWindows();
		for(Window window:windows)
		{
			//查找编辑同一模板的已打开窗口
			if(window instanceof EditXFileTemplateDialog)
			{
				EditXFileTemplateDialog dialog=(EditXFileTemplateDialog)window;
				String id=dialog.getXfileTemplate().getId();
				// The comparison starts from xt's id, so a dialog whose template id is null does
				// not match: "a".equals(null) is false.
				if(xt.getId().equals(id))
				{
					return dialog;
				}
			}
		}
		return null;
	}
}
