/*
 * Cancels the deletion of the selected chapter through DocumentRefreshManager.revertRemoved. When
 * the chapter's direct parent is also marked removed, the user is asked to confirm first, because
 * the operation then restores the parent too. Answering no leaves everything as it was. Nothing
 * happens unless the first selected element is a ChapterDefNode.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.ChapterDef;
import com.briraria.qmsbuilder.module.qms.docdef.DocumentRefreshManager;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.ChapterDefNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 恢复删除处理行为
 * 
 *
 */
public class RevertAction extends Action {

    private ActionGroupDocumentDefTree actionGroup = null;

    /**
     * 恢复删除处理行为
     * 
     * @param actionGroup
     */
    public RevertAction(ActionGroupDocumentDefTree actionGroup) {
        super();
        this.actionGroup = actionGroup;
        this.setText("取消删除");
    }

    @Override
    public void run() {
        ChapterDef sourceChapterDef = getSelectedChapterDef();
        if (null != sourceChapterDef) {
            ChapterDef parent = sourceChapterDef.getParent();
            // Only the direct parent is checked, so a removed grandparent under a parent that is
            // not removed brings no question.
            if (parent != null && parent.isRemoved()) {
                // A new top-level shell serves only as the question dialog's parent, and it is
                // disposed in the finally block even if opening the dialog throws.
                Shell shell = new Shell();
                boolean confirmed;
                try {
                    confirmed = MessageDialog.openQuestion(shell, "询问信息",
                            "该操作会取消删除其父章节，如果确认该操作，选择是，否则请选择否！");
                } finally {
                    shell.dispose();
                }
                // Returns before any revert, so declining keeps both the chapter and its parent
                // removed.
                if (!confirmed) {
                    return;
                }
                DocumentRefreshManager.getInstance().revertRemoved(sourceChapterDef);
            }
            DocumentRefreshManager.getInstance().revertRemoved(sourceChapterDef);
        }
    }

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
