/*
 * Tests CompositeDocumentElement inside a real SWT shell. It builds a chapter with two paragraphs
 * in memory, shows it in the composite, and drives the table's context menu and the paragraph
 * dialog by firing SWT events. It then checks the chapter's paragraph list and order strings
 * directly. The helpers walk the widget tree, open the menu and optionally press an item, select a
 * row, and render each paragraph as its order string plus its name.
 */
package com.briraria.qms.common.composite.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briraria.app.xflow.qms.model.Chapter;
import com.briraria.app.xflow.qms.model.Document;
import com.briraria.app.xflow.qms.model.Paragraph;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The chapter of an object (post, activity …) is edited in memory; the dialog stores it later. */
class CompositeDocumentElementTest {

	/**
	 * JUnit creates a new test instance for each test, so each test gets a fresh shell, and
	 * close() disposes it together with every widget built on it.
	 */
	private final Shell shell = new Shell(Display.getDefault());

	@AfterEach
	void close() {
		shell.dispose();
	}

	private static Paragraph paragraph(Chapter c, String name) {
		Paragraph p = new Paragraph();
		p.setName(name);
		p.setContent(name);
		p.setChapter(c);
		c.getParagraphs().add(p);
		return p;
	}

	/**
	 * The search is depth-first with each parent before its children, so indexes such as get(3) in
	 * the test depend on the order in which the dialog creates its widgets.
	 */
	private static <T> List<T> all(Composite parent, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c)) {
				result.add(type.cast(c));
			}
			if (c instanceof Composite) {
				result.addAll(all((Composite) c, type));
			}
		}
		return result;
	}

	/**
	 * Firing SWT.Show first lets the menu build its items for the current state. The method
	 * returns every label, and it presses only an item whose text equals press, so "" presses
	 * nothing unless some label is empty.
	 */
	private static List<String> menu(Table table, String press) {
		Menu menu = table.getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		List<String> labels = new ArrayList<String>();
		for (MenuItem item : menu.getItems()) {
			labels.add(item.getText());
			if (item.getText().equals(press)) {
				item.notifyListeners(SWT.Selection, new Event());
			}
		}
		return labels;
	}

	/**
	 * setSelection fires no event by itself, so a Selection event carrying the row's item is sent
	 * by hand.
	 */
	private static void select(Table table, int row) {
		table.setSelection(row);
		Event e = new Event();
		e.item = table.getItem(row);
		table.notifyListeners(SWT.Selection, e);
	}

	/**
	 * Order string and name are joined, so the third paragraph named N renders as "00002N".
	 */
	private static List<String> order(Chapter c) {
		List<String> result = new ArrayList<String>();
		for (Paragraph p : c.getParagraphs()) {
			result.add(p.getOrderStr() + p.getName());
		}
		return result;
	}

	@Test
	void insertAndMoveChangeTheChaptersParagraphsInMemoryAndReadOnlyOffersNoMenu() {
		Chapter chapter = new Chapter();
		chapter.setTitle("岗位");
		paragraph(chapter, "P1");
		paragraph(chapter, "P2");
		CompositeDocumentElement composite = new CompositeDocumentElement(shell, SWT.NONE);
		// A one-element array lets the lambda count listener calls.
		int[] changes = { 0 };
		composite.addOperationalListener(() -> changes[0]++);
		composite.refresh(new Document(), chapter);
		Table table = all(composite, Table.class).get(0);

		select(table, 0);
		Display display = Display.getDefault();
		// This is scheduled before the menu press. It polls every 100 ms until the visible shell
		// titled 段落 appears, fills its fourth and third Text fields, and presses 确定.
		display.timerExec(200, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.isVisible() && "段落".equals(s.getText())) {
						all(s, Text.class).get(3).setText("新段落");
						all(s, Text.class).get(2).setText("N");
						for (Button b : all(s, Button.class)) {
							if (b.getText().equals("确定")) {
								b.notifyListeners(SWT.Selection, new Event());
							}
						}
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		menu(table, "插入段落");
		// The new paragraph goes after the selected row 0, so P2 is renumbered from 00001 to
		// 00002.
		assertEquals(List.of("00000P1", "00001N", "00002P2"), order(chapter));
		assertEquals(1, changes[0]);
		assertTrue(composite.isEdit());

		select(table, 1);
		// Row 1 is N, so moving it down swaps it with P2 and renumbers both.
		menu(table, "下移");
		assertEquals(List.of("00000P1", "00001P2", "00002N"), order(chapter));
		assertEquals("N", table.getItem(2).getText(2));

		composite.setFrom(CompositeDocumentElement.FROM_READ_ONLY);
		// Once read-only, the menu offers no items at all.
		assertEquals(List.of(), menu(table, ""));
	}
}
