package com.briraria.qmsbuilder.module.qms;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Plays the user at the dialogs an action opens: each step waits for a shell with its title. run
 * returns "title:message" of each shell met.
 */
class DialogDriver {

	private final Display display = Display.getDefault();

	private final Deque<Object[]> steps = new ArrayDeque<Object[]>();

	private final List<String> seen = new ArrayList<String>();

	DialogDriver on(String title, Consumer<Shell> step) {
		steps.add(new Object[] { title, step });
		return this;
	}

	/** Runs the action; the steps run inside the modal loops it opens. Returns the titles met. */
	@SuppressWarnings("unchecked")
	List<String> run(Runnable action) {
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			if (steps.isEmpty()) {
				return;
			}
			// scheduled first: a step may open a modal dialog and wait in it
			display.timerExec(30, poll[0]);
			for (Shell shell : display.getShells()) {
				if (shell.isVisible() && steps.peek()[0].equals(shell.getText())) {
					Object[] step = steps.poll();
					seen.add(shell.getText() + ":" + message(shell));
					((Consumer<Shell>) step[1]).accept(shell);
					break;
				}
			}
		};
		display.timerExec(30, poll[0]);
		action.run();
		return seen;
	}

	/** The first label text of a shell (a message dialog's message), or "". */
	static String message(Composite parent) {
		for (Control c : parent.getChildren()) {
			String text = c instanceof Label ? ((Label) c).getText()
					: c instanceof Composite ? message((Composite) c) : "";
			if (!text.isEmpty()) {
				return text;
			}
		}
		return "";
	}

	static List<Text> texts(Composite parent) {
		List<Text> texts = new ArrayList<Text>();
		for (Control c : parent.getChildren()) {
			if (c instanceof Text) {
				texts.add((Text) c);
			} else if (c instanceof Composite) {
				texts.addAll(texts((Composite) c));
			}
		}
		return texts;
	}

	/** Sets the shell's n-th text field. */
	static Consumer<Shell> type(int n, String value) {
		return shell -> texts(shell).get(n).setText(value);
	}

	/** Presses the button with this label (mnemonics ignored). */
	static Consumer<Shell> press(String label) {
		return shell -> press(shell, label);
	}

	private static boolean press(Composite parent, String label) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && ((Button) c).getText().replace("&", "").equals(label)) {
				c.notifyListeners(SWT.Selection, new Event());
				return true;
			}
			if (c instanceof Composite && press((Composite) c, label)) {
				return true;
			}
		}
		return false;
	}

	static Consumer<Shell> typeAndPress(int n, String value, String label) {
		return type(n, value).andThen(press(label));
	}
}
