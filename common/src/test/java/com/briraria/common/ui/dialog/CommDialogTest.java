/*
 * Opens CommDialog without blocking in three styles and checks which buttons exist, when they are
 * enabled, what the listener receives and the return code. The subclass adds one text field and
 * passes it to changApplyForText; after that, typing enables Confirm and, where it exists, Apply.
 * All three dialogs report to one shared action list, so the final size covers them all.
 */
package com.briraria.common.ui.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class CommDialogTest {

    /**
     * A one-element array, so the anonymous subclass can store the text it creates and the test
     * can type into it afterwards.
     */
    private final Text[] texts = new Text[1];

    private CommDialog open(int style, List<Integer> actions) {
        CommDialog dialog = new CommDialog(new Shell(Display.getDefault())) {
            protected Control createDialogArea(Composite parent) {
                Composite c = (Composite) super.createDialogArea(parent);
                texts[0] = new Text(c, SWT.BORDER);
                changApplyForText(texts);
                return c;
            }
        };
        dialog.setStyle(style);
        dialog.setListener(actions::add);
        // The open returns at once, so the test can press buttons itself.
        dialog.setBlockOnOpen(false);
        dialog.open();
        return dialog;
    }

    @Test
    void buttonsFollowTheStyleAndApplyIsReportedUntilClose() {
        List<Integer> actions = new ArrayList<Integer>();
        CommDialog edit = open(2, actions);
        assertFalse(edit.getBtnConfirm().isEnabled());
        assertFalse(edit.getBtnApply().isEnabled());
        texts[0].setText("改");
        assertTrue(edit.getBtnConfirm().isEnabled());
        assertTrue(edit.getBtnApply().isEnabled());
        // Apply reports APPLY_ID to the listener and turns Apply off again, while Confirm stays
        // on.
        edit.buttonPressed(CommDialog.APPLY_ID);
        assertEquals(List.of(CommDialog.APPLY_ID), actions);
        assertFalse(edit.getBtnApply().isEnabled());
        assertTrue(edit.getBtnConfirm().isEnabled());
        edit.buttonPressed(IDialogConstants.CANCEL_ID);
        // Cancelling after an apply gives APPLY_ID as the return code, not CANCEL.
        assertEquals(CommDialog.APPLY_ID, edit.getReturnCode());

        CommDialog created = open(1, actions);
        // Style 1 has no Apply button and starts with Confirm off; cancelling gives CANCEL.
        assertNull(created.getBtnApply());
        assertFalse(created.getBtnConfirm().isEnabled());
        created.buttonPressed(IDialogConstants.CANCEL_ID);
        assertEquals(Window.CANCEL, created.getReturnCode());

        CommDialog view = open(4, actions);
        // Style 4 starts with Confirm on, and OK gives OK.
        assertTrue(view.getBtnConfirm().isEnabled());
        view.buttonPressed(IDialogConstants.OK_ID);
        assertEquals(Window.OK, view.getReturnCode());
        // Only the apply reached the listener; the cancels and the OK did not.
        assertEquals(1, actions.size());
    }
}
