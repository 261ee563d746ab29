/*
 * Context-menu action "属性" that opens EditXFileTemplateDialog for the first selected row when it
 * is a table template. It first stores the template's name and getNo1 value in the
 * XFileTemplateUtil singleton. It then configures the dialog with the template, a from value of 12
 * and attribute mode before opening it.
 */
package com.briraria.qmsbuilder.module.qms.xfile.action;

import com.briraria.qmsbuilder.module.qms.xfile.dialog.EditXFileTemplateDialog;
import com.briraria.qmsbuilder.module.qms.xfile.util.XFileTemplateUtil;
import com.briraria.xfile.model.XfileTemplate;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Shell;

/**
 * 表格设计器－右键－属-性
 */
public class AttributeXFileAction extends Action {
	private TableViewer tv;
	private XfileTemplate xt;
	
	public AttributeXFileAction(TableViewer tv){
		this.tv = tv;
		setText("属性");
	}

	public void run() {
		IStructuredSelection selection = (IStructuredSelection) tv
				.getSelection();
		Object obj = (Object) selection.getFirstElement();
		// Selections that are not a template, including an empty selection, do nothing.
		if (obj instanceof XfileTemplate) {
			XfileTemplate xt = (XfileTemplate) obj;
			if (xt != null) {
				// These values are placed in the singleton before the dialog is built.
				XFileTemplateUtil.getInstance().setName(xt.getName());
				XFileTemplateUtil.getInstance().setNo1(xt.getNo1());
				// The dialog is parented to the viewer's shell.
				Shell shell = tv.getControl().getShell();
				EditXFileTemplateDialog dialog=new EditXFileTemplateDialog(shell);
				dialog.setXfileTemplate(xt);
				dialog.setFrom(12);
				dialog.setAttribute(true);
				dialog.open();
			}

		}
	}
	
}
