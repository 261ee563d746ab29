/*
 * Opens the cover format editor on the cover node selected in the document definition tree,
 * passing 12 as the from value. Before the dialog opens, the selected node's CoverFormat is
 * written into the action group's document definition, and both the definition and the node are
 * handed to the dialog. When the first selected element is not a CoverFormatNode, both are passed
 * as null.
 */
package com.briraria.qmsbuilder.module.qms.document.dialog.action;

import com.briraria.app.xflow.qms.model.CoverFormat;
import com.briraria.app.xflow.qms.model.DocumentDef;
import com.briraria.qms.common.treenode.QMSItemNode;
import com.briraria.qmsbuilder.module.qms.docdef.coverformat.EditCoverFormatDialog;
import com.briraria.qmsbuilder.module.qms.docdef.treenode.CoverFormatNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * 打开封面设置执行行为
 * 
 *
 */
public class OpenCoverFormatAction extends Action {

    private ActionGroupDocumentDefTree actionGroup = null;

    /**
     * 打开封面设置执行行为
     * 
     * @param actionGroup
     */
    public OpenCoverFormatAction(ActionGroupDocumentDefTree actionGroup) {
        super();
        this.actionGroup = actionGroup;
        this.setText("打开封面");
    }

    @Override
    public void run() {

        EditCoverFormatDialog dialog = new EditCoverFormatDialog(getShell());
        dialog.setDocumentDef(getDocumentDef());
        dialog.setSelectionNode(getSelectionNode());
        dialog.setFrom(12);
        dialog.open();

    }

    /**
     * 获取文档
     * 
     * @return
     */
    private DocumentDef getDocumentDef() {
        IStructuredSelection select = (IStructuredSelection) actionGroup.getSelection();
        Object object = select.getFirstElement();
        if (object instanceof CoverFormatNode) {
            CoverFormatNode node = (CoverFormatNode) object;
            // The node's model must be a CoverFormat, or this cast throws ClassCastException.
            CoverFormat coverFormat = (CoverFormat) node.getModel();
            DocumentDef docDef = actionGroup.getDocDef();
            // This changes the group's document definition itself, so it keeps this cover format
            // even if the dialog is cancelled. getDocDef must not return null here.
            docDef.setCoverFormat(coverFormat);
            return docDef;
        }
        return null;
    }

    /**
     * 获取当前封面格式节点
     * 
     * @return
     */
    private QMSItemNode getSelectionNode() {
        // Returns the selected node itself so the dialog can work on the tree node, or null for
        // any other first element.
        IStructuredSelection select = (IStructuredSelection) actionGroup.getSelection();
        if (select.getFirstElement() instanceof CoverFormatNode) {
            CoverFormatNode node = (CoverFormatNode) select.getFirstElement();
            return node;
        }
        return null;
    }

    public ActionGroupDocumentDefTree getActionGroup() {
        return actionGroup;
    }

    public void setActionGroup(ActionGroupDocumentDefTree actionGroup) {
        this.actionGroup = actionGroup;
    }

    public Shell getShell() {
        return actionGroup.getShell();
    }

}
