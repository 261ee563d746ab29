/*
 * Moves the chapter selected in the document definition tree one place down by handing its
 * ChapterDef to the shared DocumentRefreshManager, which does the reordering. Only the first
 * selected element counts, and nothing happens unless it is a ChapterDefNode.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * 与上级同级目录和内容下移处理行为
 * 
 *
 */
public class MoveDownAction extends Action {

    private ActionGroupDocumentDefTree actionGroup = null;


    /**
     * 与上级同级目录和内容下移处理行为
     * 
     * @param actionGroup
     */
    public MoveDownAction(ActionGroupDocumentDefTree actionGroup) {
        super();
        this.actionGroup = actionGroup;
        this.setText("下移");
    }

    @Override
    public void run() {
        ChapterDef sourceChapterDef = getSelectedChapterDef();
        if (null != sourceChapterDef) {
        	DocumentRefreshManager.getInstance().moveDown(sourceChapterDef);
        }
    }

    /**
     * Returns the chapter of the first selected element, or null when the selection is empty or
     * its first element is not a chapter node, such as the document root. The cast assumes the
     * group's selection is structured.
     */
    private ChapterDef getSelectedChapterDef() {
        ChapterDef sourceChapterDef = null;
        IStructuredSelection select = (IStructuredSelection) actionGroup.getSelection();
        Object object = select.getFirstElement();
        if (object instanceof ChapterDefNode) {
            ChapterDefNode node = (ChapterDefNode) object;
            sourceChapterDef = node.getChapterDef();
        }
        return sourceChapterDef;
    }

    public ActionGroupDocumentDefTree getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
        this.actionGroup = actionGroup;
    }


}
