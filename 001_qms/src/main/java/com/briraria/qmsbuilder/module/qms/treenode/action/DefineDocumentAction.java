/*
 * Opens the document definition dialog for the document type of the selected tree node or diagram
 * part, then saves the edited definition, sorts its chapters and refreshes the views.
 * selectionChanged records the node and, for diagram selections, the edit part. run maps the
 * node's class to a type, loads or builds that type's definition, and after OK runs
 * RefreshSerialTask under a progress dialog. It then saves, sorts, updates the chapter format
 * cache and refreshes the tree and diagram. resumeBack clears the shared DocumentRefreshManager
 * state at the end of every run, including after a save error.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.app.xflow.qms.base.util.ChapterFormatUtil;
import com.briraria.app.xflow.qms.manager.QMSDocumentDefManager;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qms.common.util.CasualChapterOrderUtil;
import com.briraria.qms.common.util.ChapterFormatManager;
import com.briraria.qms.common.util.ParagraphFormatUtil;
import com.briraria.qmsbuilder.module.qms.Activator;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.document.dialog.DocumentDefineDialog;
import com.briraria.qmsbuilder.module.qms.document.dialog.RefreshSerialTask;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.mainpart.QmsMainEditPart;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSNoticeNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSProcedureNode;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class DefineDocumentAction extends AbstractBaseAction implements IObjectActionDelegate
{
    /**
     * Node whose document type is defined; getDocumentType reads it, and run refreshes it
     * afterwards.
     */
    private QMSBuilderItemNode node = null;
    /**
     * Last non-null selection, kept so run can pass it on to a RefreshAction.
     */
    private ISelection selection = null;
    /**
     * Set only when the selection came from a diagram edit part; null after a tree node selection.
     */
    private AbstractGraphicalEditPart part;
    
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
        
    }
    
    public void run()
    {
        Shell shell = Display.getCurrent().getActiveShell();
        DocumentDefineDialog dialog = new DocumentDefineDialog(shell);
        // Yields -1 when node is null or of any other class, and -1 is passed to the manager
        // unchanged.
        int type = getDocumentType();
        QMSDocumentDefManager manager = (QMSDocumentDefManager) ObjectFactory.getObject("qmsDocumentDefManager");
        DocumentDef docDef = manager.getDocumentDefByType(type);
        // No stored definition for this type, so a new one gets default chapter and paragraph
        // formats before the dialog edits it.
        if (docDef == null)
        {
            docDef = new DocumentDef();
            docDef.setType(type);
            ChapterFormatUtil.createFormats(docDef);
            ParagraphFormatUtil.createFormat(docDef);
        }
        
        dialog.setDocDef(docDef);
        if (Window.OK == dialog.open())
        {
            
            RefreshSerialTask task = new RefreshSerialTask();
            
            // The task takes the top node held by DocumentRefreshManager; run(true, true) runs it
            // forked and cancelable. A task error is only logged, and the save below still goes
            // ahead.
            task.setTopNode(DocumentRefreshManager.getInstance().getTopNode());
            ProgressMonitorDialog dialogRefresh = new ProgressMonitorDialog(shell);
            try
            {
                dialogRefresh.run(true, true, task);
            }
            catch (InvocationTargetException e)
            {
                Activator.getDefault().error("刷新主界面时错误！", e);
                
                e.printStackTrace();
            }
            catch (InterruptedException e)
            {
                Activator.getDefault().error("刷新主界面时错误！", e);
                e.printStackTrace();
            }
            
            // The definition is read back from the dialog and saved before the chapters are
            // sorted. An error in either step is logged and shown, and the UI is not updated.
            docDef = dialog.getDocDef();
            try
            {
                manager.saveDocumentDef(docDef);
                CasualChapterOrderUtil.sortAllChapters(docDef);
            }
            catch (Exception e)
            {
                Activator.getDefault().error("保存文件定义和排序临时章节时错误！", e);
                e.printStackTrace();
                MessageDialog.openError(shell, "错误信息", "保存文件定义和排序临时章节时错误！");
                // State is cleared before the early return as well, so a failed save leaves no
                // shared refresh data behind.
                resumeBack();
                return;
            }
            
            // Fully qualified because the imported DocumentRefreshManager is a different class
            // with the same simple name.
            com.briraria.app.qmsbuilder.manager.uilogic.DocumentRefreshManager.getInstance().update(node);
            
            // Puts the edited formats into the shared format cache under this definition.
            ChapterFormatManager.getInstance().putChapterFormats(docDef, docDef.getChapterFormats());
            
            // A manual node is refreshed through RefreshAction with the stored selection, which
            // also reloads the node's document; other nodes are only updated.
            if (node instanceof QMSManulNode)
            {
                RefreshAction refreshAction = new RefreshAction();
                refreshAction.selectionChanged(null, selection);
                refreshAction.run(null);
            }
            else
            {
                NewObjectUILogicManager_qms.getInstance().update(node);
            }
            
            // Only for diagram selections whose part is still attached. A procedure node is given
            // the new definition before the parent part redraws.
            if (part != null && part.getParent() != null)
            {
                if (node instanceof QMSProcedureNode)
                {
                    QMSProcedureNode procNode = (QMSProcedureNode) node;
                    procNode.setDocDef(docDef);
                }
                part.getParent().refresh();
            }
        }
        // Reached after both OK and Cancel.
        resumeBack();
    }
    
    private void resumeBack()
    {
        // Resets every value of the singleton that the dialog and refresh task may have filled,
        // and removes its listeners, so the next run starts empty.
        DocumentRefreshManager instance = DocumentRefreshManager.getInstance();
        instance.setRemovedId(null);
        instance.clearDefMap();
        instance.clearNodeMap();
        instance.setCurrentLevelChapterDef(null);
        instance.setCurrentParent(null);
        instance.setDefaultSelect(null);
        instance.setNodeSample(null);
        instance.setTopNode(null);
        instance.clearListeners();
        System.gc();
    }
    
    /**
     * Manual node gives 1, procedure node 2, notice node 3, anything else -1.
     */
    private int getDocumentType()
    {
        if (node instanceof QMSManulNode)
            return 1;
        if (node instanceof QMSProcedureNode)
            return 2;
        if (node instanceof QMSNoticeNode)
            return 3;
        return -1;
    }
    
    /**
     * Null selections are ignored. Selecting a tree node clears part.
     * QmsMainEditPart is excluded, and any other edit part's model must be an AbstractParentModel.
     */
    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection != null)
        {
            this.selection = selection;
            if (selection instanceof IStructuredSelection)
            {
                IStructuredSelection s = (IStructuredSelection) selection;
                Object obj = s.getFirstElement();
                if (obj instanceof QMSBuilderItemNode)
                {
                    node = (QMSBuilderItemNode) obj;
                    part = null;
                }
                else if (obj instanceof AbstractGraphicalEditPart && !(obj instanceof QmsMainEditPart))
                {
                    part = (AbstractGraphicalEditPart) obj;
                    // The edit part's model must be an AbstractParentModel; its node becomes the
                    // node to define.
                    node = ((AbstractParentModel) part.getModel()).getNode();
                }
            }
        }
    }
    
    public void save()
    {
        
    }
    
    public QMSBuilderItemNode getNode()
    {
        return node;
    }
    
    /**
     * Sets the node without a selection; part keeps whatever value it had.
     */
    public void setNode(QMSBuilderItemNode node)
    {
        this.node = node;
    }
    
}
