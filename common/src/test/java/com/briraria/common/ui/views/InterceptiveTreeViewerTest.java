/*
 * Checks that a locked InterceptiveTreeViewer asks before the user moves the selection, and lets
 * it move only when the answer allows. The tree gets two flat items, and a selection listener
 * records what becomes shown. lock is given the prompt text and a listener that records each
 * answer, and its noPressed also unlocks the tree. answer() queues a click on the wanted button
 * with asyncExec before choose() fires the selection, so the click runs while the prompt is open.
 */
package com.briraria.common.ui.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;

import com.briraria.common.ui.listener.ISaveActionListener;

class InterceptiveTreeViewerTest {

    @Test
    void lockedTreeAsksBeforeTheSelectionLeaves() {
        final Display display = Display.getDefault();
        Shell shell = new Shell(display);
        final InterceptiveTreeViewer viewer = new InterceptiveTreeViewer(shell, SWT.BORDER);
        viewer.setContentProvider(new ITreeContentProvider() {
            public Object[] getElements(Object input) { return (Object[]) input; }
            public Object[] getChildren(Object element) { return new Object[0]; }
            public Object getParent(Object element) { return null; }
            public boolean hasChildren(Object element) { return false; }
        });
        viewer.setInput(new String[] { "a", "b" });
        viewer.setSelection(new StructuredSelection("a"));
        final List<Object> shown = new ArrayList<Object>();
        viewer.addSelectionChangedListener(e -> shown.add(((IStructuredSelection) e.getSelection()).getFirstElement()));
        final List<String> answers = new ArrayList<String>();
        InterceptiveTreeViewer.lock("保存修改？", new ISaveActionListener() {
            public void yesPressed() { answers.add("yes"); }
            public void noPressed() { answers.add("no"); InterceptiveTreeViewer.unlock(); }
            public void otherPressed() { answers.add("other"); }
        });

        // Pressing 取消 reports other; the selection stays on a and no listener is told of a change.
        answer(display, "取消");
        choose(viewer.getTree(), 1);
        assertEquals(List.of("other"), answers);
        assertEquals(List.of(), shown);
        assertEquals("a", ((IStructuredSelection) viewer.getSelection()).getFirstElement());

        // Pressing 否 reports no, and the move to b goes through.
        answer(display, "否");
        choose(viewer.getTree(), 1);
        assertEquals(List.of("other", "no"), answers);
        assertEquals(List.of("b"), shown);

        // noPressed unlocked the tree, so the next switch goes through unasked
        choose(viewer.getTree(), 0);
        assertEquals(List.of("other", "no"), answers);
        assertEquals(List.of("b", "a"), shown);
        shell.dispose();
    }

    /** clicks the prompt's button once the prompt is open */
    private void answer(final Display display, final String label) {
        display.asyncExec(() -> {
            // Searches every open shell, since the prompt's button is not in the test's own shell.
            for (Shell s : display.getShells()) {
                Button button = find(s, label);
                if (button != null) {
                    // Fires Selection on the button directly, as a click would.
                    button.notifyListeners(SWT.Selection, new Event());
                }
            }
        });
    }

    /**
     * Depth-first search through nested composites. It returns the first button whose text equals
     * the label, or null when none does.
     */
    private Button find(Composite parent, String label) {
        for (Control c : parent.getChildren()) {
            if (c instanceof Button && label.equals(((Button) c).getText())) {
                return (Button) c;
            }
            if (c instanceof Composite) {
                Button b = find((Composite) c, label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** selects the item as a user click does */
    private void choose(Tree tree, int index) {
        // Sets the item and then fires Selection by hand, because setSelection on an SWT tree
        // sends no selection event.
        tree.setSelection(tree.getItem(index));
        Event event = new Event();
        event.item = tree.getItem(index);
        tree.notifyListeners(SWT.Selection, event);
    }
}
