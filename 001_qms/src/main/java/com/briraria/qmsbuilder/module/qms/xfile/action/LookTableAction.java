/*
 * Shows a read-only dialog for the template selected in a table viewer. run reads the first
 * selected element, and only when it is an XfileTemplate does it do anything. It copies the
 * template's name and No1 into the shared XFileTemplateUtil singleton, opens
 * LookXFileTemplateDialog on a new Shell, and disposes that Shell once open returns.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.qmsbuilder.module.qms.xfile.dialog.LookXFileTemplateDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTemplateUtil;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

public class LookTableAction extends Action 
{
	private TableViewer tv;
	private XfileTemplate xt;
	
	public LookTableAction(TableViewer tv)
	{
		this.tv = tv;
		setText("属性");
	}
	
	public void run()
	{
		// An empty selection gives a null first element, which fails the instanceof test, so no
		// dialog opens.
		IStructuredSelection selection = (IStructuredSelection)this.tv.getSelection(); 
		Object obj = selection.getFirstElement();
		if (obj instanceof XfileTemplate) 
		{
			XfileTemplate xt = (XfileTemplate)obj;
			if (xt!=null)
			{	
				XFileTemplateUtil.getInstance().setName(xt.getName());
				XFileTemplateUtil.getInstance().setNo1(xt.getNo1());
				Shell shell = new Shell();
				LookXFileTemplateDialog dialog = new LookXFileTemplateDialog(shell);
				
				dialog.setXfileTemplate(xt);
				dialog.setFrom(12);
				dialog.open();
				shell.dispose();
			}
		}
	}
}
