/*
 * Decides which tree items may be dragged, supplies the item label as the drag text, and notifies
 * listeners when a drag ends. dragStart stores the single selected item in the array given to the
 * constructor, which the view also hands to its drop target listener. dragSetData then reads that
 * slot, so it relies on dragStart having allowed the drag. Listeners added through
 * addPropertyListener receive a "draged" change from false to true at the end of each drag.
 */
package com.briraria.qmsbuilder.module.syn;

import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalDepartmentNode;
import com.briraria.qmsbuilder.module.syn.treenode.Organization.OrganizationalPostNode;
import com.briraria.qmsbuilder.module.syn.treenode.procedure.WfProcedureNode;
import com.briraria.qmsbuilder.module.syn.treenode.qmspackage.SynWfProcedureDocumentPackageNode;
import com.briraria.qmsbuilder.module.syn.treenode.wfproceduredocument.SynWfProcedureDocumentNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * 同步视图树节点的拖动源监听器
 */
public class SynViewDragSourceListener implements DragSourceListener {

    private Tree tree;

    /**
     * One-slot array shared with the drop target; index 0 holds the item being dragged.
     */
    private TreeItem[] treeItems;

    private PropertyChangeSupport changeSource = new PropertyChangeSupport(this);

    public SynViewDragSourceListener(Tree tree, TreeItem[] items) {
        this.tree = tree;
        this.treeItems = items;
    }

    /**
     * Fires after every drag, whatever its outcome, since the event's result is not checked.
     */
    public void dragFinished(DragSourceEvent event) {
        // 通知监听器拖动已结束
        changeSource.firePropertyChange("draged", false, true);
    }

    public void dragSetData(DragSourceEvent event) {
        // The dragged item's visible label is the transfer data, which matches the TextTransfer
        // set on the source.
        event.data = treeItems[0].getText();
    }

    public void dragStart(DragSourceEvent event) {
        TreeItem[] selection = tree.getSelection();
        Object node;

        // A drag is refused by default. Only a single selected item of one of the listed node
        // types enables it: selecting two items cancels the drag, and slot 0 is updated only when
        // exactly one item is selected.
        event.doit = false;
        if (selection.length == 1) {
            treeItems[0] = selection[0];
            node = treeItems[0].getData();
            event.doit = false;
            // 当树节点为部门、岗位、工作程序文件、工作程序，可以拖拽抓换文件
            if (node instanceof OrganizationalDepartmentNode || node instanceof OrganizationalPostNode
                    || node instanceof SynWfProcedureDocumentPackageNode
                    || node instanceof SynWfProcedureDocumentNode || node instanceof WfProcedureNode) {
                event.doit = true;
            }
        }
    }

    /**
     * 添加触发监听器，向监听器发送拖动事件（使方法可以接受多个参数）
     *
     * @param listeners
     */
    public void addPropertyListener(PropertyChangeListener... listeners) {
        // A null varargs array adds nothing; each listener in it is registered for every property
        // change fired by this source.
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                changeSource.addPropertyChangeListener(listeners[i]);
            }
        } else {
            return;
        }
    }

}
