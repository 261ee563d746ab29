/*
 * Collects the selected manual, workflow procedure or information document node and passes it to
 * ImportDocExecutor in a map with its document id, title and a numeric type. selectionChanged
 * records node, type and id; run builds the map from whatever those fields last held, so it
 * depends on an earlier selection. Both methods print and swallow any exception.
 */
package com.briraria.qmsbuilder.module.qms.treenode.action;

import com.briraria.app.xflow.qms.base.action.AbstractBaseAction;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.QMSManulNode;
import com.briraria.qmsbuilder.module.qms.treenode.action.exe.ImportDocExecutor;
import com.briraria.qmsbuilder.module.qms.treenode.document.InformationDocumentNode;
import com.briraria.qmsbuilder.module.qms.treenode.document.WfProcedureDocumentNode;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * 手册树上导入文件Action
 * 
 */
public class ImportDocAction extends AbstractBaseAction implements IObjectActionDelegate
{
    
    /**
     * Stays 1 until a selection sets it: 1 for a manual node, 2 for a workflow procedure document
     * node, 3 for an information document node.
     */
    private int documentType = 1;
    private BaseDocumentNode node = null;
    private String documentId;
    
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    }
    
    /**
     * For any other selected type, node and documentId keep their previous values. When the node
     * has no document, documentId is cleared. A non-structured selection fails the cast, and that
     * error is only printed.
     */
    public void selectionChanged(IAction action, ISelection selection)
    {
        super.selectionChanged(action, selection);
        try
        {
            IStructuredSelection iss = (IStructuredSelection) selection;
            
            Object selectNode = iss.getFirstElement();
            if (selectNode instanceof QMSManulNode)
            {
                node = (QMSManulNode) selectNode;
                documentType = 1;
            }
            else if (selectNode instanceof WfProcedureDocumentNode)
            {
                node = (WfProcedureDocumentNode) selectNode;
                documentType = 2;
            }
            else if (selectNode instanceof InformationDocumentNode)
            {
                node = (InformationDocumentNode) selectNode;
                documentType = 3;
            }
            
            // The id is re-read from the node each time, even when node was kept from an earlier
            // selection.
            if (node != null)
            {
                if (node.getDocument() != null)
                {
                    this.documentId = node.getDocument().getId();
                }
                else
                {
                    this.documentId = null;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void run()
    {
        super.run();
        try
        {
            Map<String, Object> documentIdMap = new HashMap<String, Object>();
            // An empty id is sent as null; any other value, null included, goes in as it is, so
            // the executor never receives an empty string here.
            if (!"".equals(documentId))
            {
                documentIdMap.put("documentId", documentId);
            }
            else
            {
                documentIdMap.put("documentId", null);
            }
            // title is added only when the node has a document; otherwise the key is absent from
            // the map.
            if (node != null)
            {
                if (node.getDocument() != null)
                {
                    String title = node.getDocument().getName();
                    documentIdMap.put("title", title);
                }
            }
            documentIdMap.put("type", documentType);
            // node may still be null here if no matching node was ever selected.
            documentIdMap.put("node", node);
            ImportDocExecutor importDocExecutor = new ImportDocExecutor();
            importDocExecutor.execute(documentIdMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
