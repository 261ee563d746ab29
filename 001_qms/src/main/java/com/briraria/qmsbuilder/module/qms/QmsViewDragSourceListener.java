/*
 * Decides which tree items may be dragged and sends their label as text data. The dragged item is
 * kept in an array shared with the drop listener: it is set at drag start and cleared when the
 * drag finishes.
 */
package com.briraria.qmsbuilder.module.qms;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.qms.common.treenode.chapter.CasualChapterNode;
import com.briraria.qms.common.treenode.document.BaseDocumentNode;
import com.briraria.qms.common.treenode.xfile.XFileTemplatePackageNode;
import com.briraria.qmsbuilder.module.qms.treenode.qmspackage.InformationDocumentPackageNode;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class QmsViewDragSourceListener implements DragSourceListener
{
    private TreeItem[] treeItems;
    private Tree tree;
    
    public QmsViewDragSourceListener(Tree tree, TreeItem[] treeItems)
    {
        this.tree = tree;
        this.treeItems = treeItems;
    }
    
    public void dragFinished(DragSourceEvent event)
    {
        // Clearing the slot keeps the drop side from seeing an item left over from a finished
        // drag.
        treeItems[0] = null;
    }
    
    public void dragSetData(DragSourceEvent event)
    {
        // Sends the dragged item's visible label as text; this needs dragStart to have stored an
        // item.
        event.data = treeItems[0].getText();
    }
    
    public void dragStart(DragSourceEvent event)
    {
        TreeItem[] currentItems = tree.getSelection();
        // A drag is refused by default and allowed only for a single selected item whose node
        // passes the checks below.
        event.doit = false;
        if (currentItems.length == 1)
        {
            // The item is stored even when the drag ends up refused.
            treeItems[0] = currentItems[0];
            Object obj = treeItems[0].getData();
            if (obj instanceof BaseDocumentNode)
            {
                BaseDocumentNode documentNode = (BaseDocumentNode) obj;
                Document document = documentNode.getDocument();
                Integer docType = document.getType();
                int i = docType.intValue();
                // Document nodes may be dragged only for document types 2 and 3; a null type would
                // throw on intValue.
                if (i == 2
                    || i == 3)
                {
                    event.doit = true;
                }
            }
            else if(obj instanceof InformationDocumentPackageNode){
                event.doit = true;
            }
            else if (obj instanceof CasualChapterNode)
            {
                CasualChapterNode documentNode = (CasualChapterNode) obj;
                Chapter chapter = documentNode.getChapter();
                Integer docType = chapter.getDocument().getType();
                int i = docType.intValue();
                // Casual chapters use their document's type instead and are allowed for types 1
                // and 3, a different set from the one for document nodes.
                if (i == 3
                    || i == 1)
                {
                    event.doit = true;
                }
            }else if(obj instanceof XFileTemplatePackageNode){
                event.doit = true;
            }
        }
    }
}
