package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qmsbuilder.module.qms.level.dialog.DocumentLevelDialog;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DocumentLevelAction implements IObjectActionDelegate
{

    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {

    }

    /**
     * On OK the hierarchies are fetched from the dialog and stored. Any exception while opening, reading
     * or saving is printed and shown in an error box, so the action never fails outward.
     */
    public void run(IAction action)
    {
        Shell shell = Display.getCurrent().getActiveShell();
        DocumentLevelDialog dialog = new DocumentLevelDialog(shell);
        try
        {
            if (Window.OK == dialog.open())
            {
                ((QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager")).saveHierarchies(dialog.getHierarchies());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            MessageDialog.openError(shell, "错误信息", "保存文件层次时错误！" + e.getMessage());
        }

    }

    public void selectionChanged(IAction action, ISelection selection)
    {
    }

}
