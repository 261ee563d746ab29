/*
 * Extends the JFace tree viewer so that a node change can be held up while an editor has unsaved
 * changes. lock and unlock set a prompt and a listener kept in static fields, so one lock applies
 * to every instance. handleSelect asks before passing the selection on. fireSelectionChanged
 * records the last selection passed out, so a cancelled change can put it back.
 */
package com.briraria.common.ui.views;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

import com.briraria.common.ui.listener.ISaveActionListener;

/**
 * 可拦截选择的导航树：内容页进入编辑状态时加锁，用户在树上切换节点前先询问是否保存修改。
 * 回答“是”或“否”交给监听器后继续切换；“取消”时交给监听器的 otherPressed，并留在原节点。
 */
public class InterceptiveTreeViewer extends TreeViewer {

    private static String message = null;

    private static ISaveActionListener listener = null;

    /** 最近一次通知出去的选择，取消切换时恢复 */
    private ISelection current = StructuredSelection.EMPTY;

    public InterceptiveTreeViewer(Composite parent, int style) {
        super(parent, style);
    }

    /**
     * 加锁：切换节点前以 message 询问，回答交给 listener
     */
    public static void lock(String message, ISaveActionListener listener) {
        InterceptiveTreeViewer.message = message;
        InterceptiveTreeViewer.listener = listener;
    }

    public static void unlock() {
        message = null;
        listener = null;
    }

    protected void handleSelect(SelectionEvent event) {
        if (listener != null) {
            // Taken into a local so the calls below use the listener locked at this point, even if
            // a callback unlocks.
            ISaveActionListener l = listener;
            MessageDialog dialog = new MessageDialog(getControl().getShell(), "提示", null, message,
                    MessageDialog.QUESTION, new String[] { "是", "否", "取消" }, 0);
            int answer = dialog.open();
            if (answer == 0) {
                l.yesPressed();
            } else if (answer == 1) {
                l.noPressed();
            } else {
                l.otherPressed();
                setSelectionToWidget(current, false);
                return;
            }
        }
        // The lock is not released here; it holds until unlock is called.
        super.handleSelect(event);
    }

    protected void fireSelectionChanged(SelectionChangedEvent event) {
        current = event.getSelection();
        super.fireSelectionChanged(event);
    }
}
