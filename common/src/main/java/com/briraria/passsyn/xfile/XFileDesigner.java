/*
 * Edits a template's field tree as indented text in a modal SWT dialog. design fills the text with
 * toText, and on save parse rebuilds an XFileField tree that replaces the template's model through
 * setModel, which also writes model.xml. The root keeps the existing root name and the template
 * id, and only the lines under it are edited. design blocks in its own event loop until the dialog
 * closes and returns SAVE after a successful save, otherwise CANCEL.
 */
package com.briraria.passsyn.xfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * STAND-IN for the external form designer, a host program this machine lacks. It edits only the
 * template's fields, one per line, indented by two spaces per level: "名称 : 类型" for a field,
 * "名称" for a group, "名称 *" for a repeating group. Saving writes metainfo/model.xml (and so the
 * preview); the fields, the relations and the data built on them stay the program's real logic.
 */
class XFileDesigner {

	/**
	 * The accepted field types; parse rejects any other type after a colon, and the help text
	 * lists them.
	 */
	static final List<String> TYPES = Arrays.asList("string", "integer", "double", "date", "dateTime", "time",
			"boolean", "xhtml");

	static XFileResult design(final XFileTemp temp) throws IOException {
		// A one-element array so the listener lambda can replace the result; closing the window
		// without a successful save leaves CANCEL.
		final XFileResult[] result = { new XFileResult(XFileResult.STATE.CANCEL, temp) };
		// Display.getCurrent is non-null only on the UI thread, so design must be called there.
		Display display = Display.getCurrent();
		final Shell shell = new Shell(display, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.setText("表格设计");
		shell.setLayout(new GridLayout(2, false));
		Label help = new Label(shell, SWT.WRAP);
		help.setText("每行一个域，每级缩进两个空格：\"名称 : 类型\"（" + String.join("、", TYPES)
				+ "），\"名称\" 为分组，\"名称 *\" 为可重复的分组。");
		help.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		final Text text = new Text(shell, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		text.setText(toText(temp.getModel().getRoot(), ""));
		Button save = new Button(shell, SWT.PUSH);
		save.setText("保存");
		save.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
		Button cancel = new Button(shell, SWT.PUSH);
		cancel.setText("取消");
		save.addListener(SWT.Selection, e -> {
			try {
				// A parse error leaves the dialog open and shows its message; the IOException from
				// writing model.xml is wrapped because the listener cannot throw checked
				// exceptions.
				temp.setModel(new XFileModel(parse(temp.getId(), temp.getModel().getRoot().getName(), text.getText())));
				result[0] = new XFileResult(XFileResult.STATE.SAVE, temp);
				shell.close();
			} catch (IllegalArgumentException ex) {
				MessageDialog.openInformation(shell, "提示信息", ex.getMessage());
			} catch (IOException ex) {
				throw new IllegalStateException(ex);
			}
		});
		cancel.addListener(SWT.Selection, e -> shell.close());
		shell.setSize(500, 450);
		shell.open();
		// Runs the event loop here, so design returns only after the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result[0];
	}

	/**
	 * Only the children are written, one line each at this indent followed by their own children
	 * two spaces deeper; a repeating group "rows" holding string field "a" yields "rows *\n  a :
	 * string\n".
	 */
	static String toText(XFileField group, String indent) {
		StringBuilder sb = new StringBuilder();
		for (XFileField f : group.getChildren()) {
			sb.append(indent).append(f.getName());
			if (f.getChildren().isEmpty() && f.getType() != null) {
				sb.append(" : ").append(f.getType());
			} else if (f.isRepeating()) {
				sb.append(" *");
			}
			sb.append("\n").append(toText(f, indent + "  "));
		}
		return sb.toString();
	}

	/** 按缩进读出域；名称为空、有空格或冒号、同级重名、类型不认识或缩进跳级时抛 IllegalArgumentException */
	static XFileField parse(String formId, String rootName, String text) {
		XFileField root = new XFileField(formId, rootName, null, false);
		List<XFileField> levels = new ArrayList<XFileField>();
		levels.add(root);
		String[] lines = text.replace("\r", "").split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (line.trim().isEmpty()) {
				continue;
			}
			// Level is the leading whitespace divided by two with integer division, so three
			// leading spaces count as level 1.
			int level = (line.length() - line.stripLeading().length()) / 2;
			// levels.get(k) is the most recent field at depth k, with the root at 0; a line may go
			// at most one level deeper than the previous one and never under a field that has a
			// type. Example: after "a : string" at level 0, a level-1 line finds a typed field and
			// fails.
			if (level >= levels.size() || levels.get(level).getType() != null) {
				throw new IllegalArgumentException("第 " + (i + 1) + " 行缩进多了。");
			}
			// Splits at the first colon only, trimming spaces around it, so "a : date" gives name
			// "a" and type "date".
			String[] parts = line.trim().split("\\s*:\\s*", 2);
			String name = parts[0];
			// A trailing star marks a repeating group only on a line without a colon.
			boolean repeating = parts.length == 1 && name.endsWith("*");
			name = repeating ? name.substring(0, name.length() - 1).trim() : name;
			// Without a colon, the line is a group if the next non-blank line is deeper, and
			// otherwise a string field.
			String type = parts.length == 2 ? parts[1] : (next(lines, i) > level ? null : "string");
			// Besides being non-empty, names may not contain whitespace, colons, stars or slashes,
			// which would clash with this text format and with data paths built from names.
			if (name.isEmpty() || name.matches(".*[\\s:*/].*")) {
				throw new IllegalArgumentException("第 " + (i + 1) + " 行的名称不对。");
			}
			if (type != null && !TYPES.contains(type)) {
				throw new IllegalArgumentException("第 " + (i + 1) + " 行的类型 " + type + " 不认识。");
			}
			XFileField parent = levels.get(level);
			for (XFileField sibling : parent.getChildren()) {
				if (sibling.getName().equals(name)) {
					throw new IllegalArgumentException("第 " + (i + 1) + " 行的名称 " + name + " 在同级已有。");
				}
			}
			XFileField field = new XFileField(formId, name, type, repeating);
			parent.addChild(field);
			// Dropping deeper entries makes this field the newest at its level, so later lines
			// attach to it or to one of its ancestors.
			levels.subList(level + 1, levels.size()).clear();
			levels.add(field);
		}
		return root;
	}

	/** 下一个非空行的缩进级，没有时为 -1 */
	private static int next(String[] lines, int i) {
		// Uses the same two-spaces-per-level arithmetic as parse so the two agree on levels.
		for (int j = i + 1; j < lines.length; j++) {
			if (!lines[j].trim().isEmpty()) {
				return (lines[j].length() - lines[j].stripLeading().length()) / 2;
			}
		}
		return -1;
	}
}
