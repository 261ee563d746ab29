/*
 * Refreshes the UI for the selected tree node, or for the node behind a selected diagram part.
 * selectionChanged keeps that node in object. run reloads the QMS document into a manual node
 * before refreshing it, and passes any other object, null included, to update.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.qmsbuilder.manager.uilogic.NewObjectUILogicManager_qms;
import com.briraria.app.xflow.qms.manager.QMSDocumentManager;
import com.briraria.framework.spring.ObjectFactory;
import com.briraria.qms.common.treenode.QMSBuilderItemNode;
import com.briraria.qmsbuilder.module.qms.mainmodel.AbstractParentModel;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;

import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class RefreshAction implements IObjectActionDelegate
{
    private Object object = null;
    
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }
    
    public void run(IAction action)
    {
        if (object != null && object instanceof QMSManulNode)
        {
            QMSDocumentManager manager = (QMSDocumentManager) ObjectFactory.getObject("qmsDocumentManager");
            QMSManulNode node = (QMSManulNode) object;
            // The manual node's document is replaced with the one the manager returns, before the
            // refresh.
            node.setDocument(manager.getDocumentOfQMS());
            
            NewObjectUILogicManager_qms.getInstance().refresh(node);
        }
        else
        {
            NewObjectUILogicManager_qms.getInstance().update(object);
        }
    }
    
    public void selectionChanged(IAction action, ISelection selection)
    {
        if (selection instanceof StructuredSelection)
        {
            StructuredSelection s = (StructuredSelection) selection;
            if (s.getFirstElement() instanceof QMSBuilderItemNode)
            {
                object = (QMSBuilderItemNode) s.getFirstElement();
            }
            else if (s.getFirstElement() instanceof AbstractGraphicalEditPart)
            {
                AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) s.getFirstElement();
                // The edit part's model must be an AbstractParentModel, and its node becomes the
                // object. Other selections keep the earlier object.
                object = ((AbstractParentModel) part.getModel()).getNode();
            }
        }
    }
    
}
